// Stand-in for the Jajepay ad SDK: no ad service; the listener the project registers has no callbacks.
package com.jajepay.open;

public class AdManager {
    public interface IncentiveAdListener {
    }
}
