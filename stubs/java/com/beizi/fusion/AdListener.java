// Stand-in for the Beizi ad SDK: no ad service; the listener the project registers has no callbacks.
package com.beizi.fusion;

public interface AdListener {
}
