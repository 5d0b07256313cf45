/*
 * Click callback that carries an int type code rather than a View.
 */
package com.evtavel.agent.listencer;

public interface OnClickListener {

    public void onClick(int type);
}
