/*
 * A single teardown action returned by loadAd. NO_OP does nothing and is used when there is no ad.
 */
package com.synenor.component.ad.api;

public
interface UnBinder {
    void unbind();

    UnBinder NO_OP = new UnBinder() {
        @Override
        public void unbind() {

        }
    };
}
