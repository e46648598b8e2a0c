/*
 * Process-wide flag: 0 unset, 1 forced on, -1 forced off; plugins count as supported unless forced
 * off.
 */
package com.synenor.component.utils;

public final class PluginPreconditions {

  private static volatile int PLUGIN_SUPPORT = 0;

  public static void forceSupport(boolean support) {
    PLUGIN_SUPPORT = support ? 1 : -1;
  }

  public static boolean supportPlugin() {
    return PLUGIN_SUPPORT >= 0;
  }
}
