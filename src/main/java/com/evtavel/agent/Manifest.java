/*
 * Groups permission name strings as constants so code can refer to them without repeating the
 * literals.
 */
package com.evtavel.agent;

@SuppressWarnings("ALL")
public final class Manifest {

    public static final class permission {

        /* 控制APN */
        public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";

        public static final String RECEIVE_MSG = "com.dalvobex.agent.business.permission.RECEIVE_MSG";
    }

}
