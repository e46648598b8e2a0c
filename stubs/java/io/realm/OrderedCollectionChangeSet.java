/*
 * Stand-in for Realm (io.realm): what changed in a live collection since it was last reported.
 * Deletions hold old positions; insertions and changes hold new ones; all ascending.
 */
package io.realm;

public interface OrderedCollectionChangeSet {

    State getState();

    int[] getDeletions();

    int[] getInsertions();

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    enum State {
        INITIAL, UPDATE
    }

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
