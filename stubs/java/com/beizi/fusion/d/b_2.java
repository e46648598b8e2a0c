// Stand-in for the Beizi ad SDK: no ad service; the listener the project registers has no callbacks.
package com.beizi.fusion.d;

/** An internal class of the SDK that callers write the app id into. */
public class b_2 {
    public static String a;

    public static void a() {
    }
}
