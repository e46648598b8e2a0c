/*
 * Stand-in for the accessor interface Realm generates for the User model; User implements it.
 */
package io.realm;

public interface com_telrono_caipudaquan_data_realm_UserRealmProxyInterface {
    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$avatar();

    void realmSet$avatar(String value);

    String realmGet$gender();

    void realmSet$gender(String value);

    String realmGet$phone();

    void realmSet$phone(String value);

    boolean realmGet$recommendation();

    void realmSet$recommendation(boolean value);

    boolean realmGet$login();

    void realmSet$login(boolean value);

    RealmList realmGet$thirdAccounts();

    void realmSet$thirdAccounts(RealmList value);
}
