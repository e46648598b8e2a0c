/*
 * Stand-in for the accessor interface Realm generates for the ThirdAccount model; ThirdAccount
 * implements it.
 */
package io.realm;

public interface com_telrono_caipudaquan_data_realm_ThirdAccountRealmProxyInterface {
    int realmGet$type();

    void realmSet$type(int value);

    String realmGet$avatar();

    void realmSet$avatar(String value);

    String realmGet$name();

    void realmSet$name(String value);
}
