/*
 * Holds the binding-variable id table, whose only entry, _all, is 0.
 */
package com.telrono.caipudaquan;

public class BR {
  public static final int _all = 0;
}
