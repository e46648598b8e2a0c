/*
 * Stand-in for Realm (io.realm): sort order of results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
