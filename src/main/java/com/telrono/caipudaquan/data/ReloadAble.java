/*
 * Data that can re-request itself; retry clicks call reload(false).
 */
package com.telrono.caipudaquan.data;

public interface ReloadAble {

    boolean reload(boolean force);

    boolean supportReloadAble();
}
