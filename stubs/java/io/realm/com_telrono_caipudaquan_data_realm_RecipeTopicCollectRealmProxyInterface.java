/*
 * Stand-in for the accessor interface Realm generates for the RecipeTopicCollect model;
 * RecipeTopicCollect implements it.
 */
package io.realm;

public interface com_telrono_caipudaquan_data_realm_RecipeTopicCollectRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$imgUrl();

    void realmSet$imgUrl(String value);

    String realmGet$desc();

    void realmSet$desc(String value);

    int realmGet$count();

    void realmSet$count(int value);
}
