package com.netease.nim.uikit.evtavel;

/**
 * The part of the stored login answer ("loginRes") the chat screens read: the user's IM account
 * and the API access token. Filled by fastjson; other fields of the stored answer are skipped.
 */
public class Login {
    public String accid;
    public String access_token;
}
