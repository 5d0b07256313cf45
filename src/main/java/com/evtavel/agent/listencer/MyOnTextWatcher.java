/*
 * Adapter over TextWatcher that forwards only onTextChanged, with the same start, before and count
 * arguments, to the abstract myOnTextChanged. The before and after hooks are left empty.
 */
package com.evtavel.agent.listencer;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyOnTextWatcher implements TextWatcher {

    public abstract void myOnTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        myOnTextChanged(s,start,before,count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
