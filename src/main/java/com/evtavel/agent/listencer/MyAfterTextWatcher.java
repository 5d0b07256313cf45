/*
 * Adapter over TextWatcher that leaves the before and on-change hooks empty. It forwards only
 * afterTextChanged to the abstract myAfterTextChanged, so a subclass implements one method.
 */
package com.evtavel.agent.listencer;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyAfterTextWatcher implements TextWatcher{

    public abstract void myAfterTextChanged(Editable text);

    @Override
    public void afterTextChanged(Editable s) {
        myAfterTextChanged(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
