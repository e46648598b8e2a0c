/*
 * Shared ad constants. Platform and Type keep SOURCE retention and only hold int values; these
 * values are compared by accept and form the provider cache key.
 */
package com.synenor.component.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    int UN_SUPPORT = 0;


    @Retention(RetentionPolicy.SOURCE)
    @interface Platform {
        int APP = 1;
        int BAIDU = 2;
        int GDT = 3;
        int OPPO = 4;
        int CSJ = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int SPLASH = 1;
        int BANNER = 2;
    }

    String RES_APP_NAME = "app_name";
}
