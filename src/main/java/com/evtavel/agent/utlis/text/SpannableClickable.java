/*
 * Clickable span that draws its text in a color resource, colorBackground by default, with no
 * underline and no shadow. Subclasses supply onClick.
 */
package com.evtavel.agent.utlis.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.Tool;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    /**
     * Holds a color resource id, not a color value.
     */
    private int textColorId;

    public SpannableClickable() {
        this.textColorId = R.color.colorBackground;
    }

    public SpannableClickable(int textColorId) {
        this.textColorId = textColorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The resource is resolved on every draw through the app context from Tool.
        ds.setColor(Tool.getContext().getResources().getColor(textColorId));
        ds.setUnderlineText(false);      // 去掉下划线
        ds.clearShadowLayer();           // 去掉阴影
    }
}
