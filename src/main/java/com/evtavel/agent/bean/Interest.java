/*
 * Wraps a single interest name, set through the constructor or directly.
 */
package com.evtavel.agent.bean;

public class Interest {
    public String name;

    public Interest() {
    }

    public Interest(String name) {
        this.name = name;
    }
}
