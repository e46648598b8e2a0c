/*
 * Lists four consent states a caller can choose from: ALWAYS, UNKNOWN, MAYBE and NEVER.
 */
package consent;

public enum ConsentStatus {
    ALWAYS,

    UNKNOWN,

    MAYBE,

    NEVER,

}
