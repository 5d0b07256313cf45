/*
 * Bundles one moment's detail with its likes, comments, share link and the like and comment counts
 * as strings.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class CommonMoments {
    public CommonMomentsInfo moments;
    public List<Favoirte> ups;
    public List<MyComment> comments;
    public String shareUrl;
    public String upCount;
    public String commentCount;
}
