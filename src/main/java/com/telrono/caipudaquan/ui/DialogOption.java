/*
 * Empty interface with no methods, so any class can implement it.
 */
package com.telrono.caipudaquan.ui;

public interface DialogOption {
}
