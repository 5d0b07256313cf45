/*
 * Six public string fields with no behaviour; count is kept as text.
 */
package com.evtavel.agent.bean.mine;

public class MeFind {

    public String id;
    public String title;
    public String img;
    public String nFirst;
    public String count;
    public String timeCreate;
}
