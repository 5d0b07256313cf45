/*
 * Holds a memo string and a list of mobile strings; the two-argument constructor stores the given
 * list reference as is.
 */
package com.evtavel.agent.bean.mine;

import java.util.List;

public class Contact {

    public String memo;
    public List<String> mobile;

    public Contact(String memo, List<String> mobile) {
        this.memo = memo;
        this.mobile = mobile;
    }

    public Contact() {

    }
}
