/*
 * Event class with no fields; posting it is the whole signal.
 */
package com.evtavel.agent.listencer.rxevent;

public class AgentStateChangeEvent {
}
