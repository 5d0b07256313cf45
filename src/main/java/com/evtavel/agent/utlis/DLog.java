/*
 * Static logging entry points; both log methods have empty bodies and produce no output.
 */
package com.evtavel.agent.utlis;

public class DLog {

    public static final String TAG = "-------->>";
    public static final boolean CAN_LOG = false;

    public static void log(Object tag, Object obj) {
    }

    public static void log(String str) {
    }


}
