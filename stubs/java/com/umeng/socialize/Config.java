/* Stand-in for Umeng share (not served): the share SDK's global switches, kept as set. */
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
    /** Whether a share opens an editor first; shares here never do. */
    public static boolean OpenEditor = false;

    private Config() {
    }
}
