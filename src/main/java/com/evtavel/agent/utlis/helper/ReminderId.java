package com.evtavel.agent.utlis.helper;

/**
 * Reminder id constant
 */
public class ReminderId {

    public static final int INVALID = -1;

    public static final int SESSION = 0;

    public static final int CONTACT = 1;
}
