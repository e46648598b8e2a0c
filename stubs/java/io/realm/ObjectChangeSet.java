/*
 * Stand-in for Realm (io.realm): what changed in one object since it was last reported.
 */
package io.realm;

public interface ObjectChangeSet {

    boolean isDeleted();

    String[] getChangedFields();

    boolean isFieldChanged(String fieldName);
}
