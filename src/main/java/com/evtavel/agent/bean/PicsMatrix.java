/*
 * Groups a dir string with two separate lists of SonPicBean pictures.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class PicsMatrix {
    public String dir;
    public List<SonPicBean> pics1;
    public List<SonPicBean> pics2;
}
