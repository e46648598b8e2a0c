package com.synenor.csj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_ENABLE = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.synenor.csj";
  public static final String BUILD_TYPE = "release";
}
