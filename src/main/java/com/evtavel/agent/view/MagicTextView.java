/*
 * Shows a block of text with a toggle row under it that expands the text to all lines or collapses
 * it to DEFAULT_MAX_LINES. The toggle row is shown only when the text wraps to more lines than
 * that limit.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

/**
 * Description：可展开或收起的TextView
 */
public class MagicTextView extends LinearLayout {

  private TextView contentText;//文本内容
  private TextView mTextView;
  private RelativeLayout mTextViewParent;
  public static final int DEFAULT_MAX_LINES = 4;//默认最大行数

  public MagicTextView(Context context) {
    super(context);
    init(context);
  }

  public MagicTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {

    setOrientation(VERTICAL);
    // Inflates into this layout itself, so the views found below are its children.
    LayoutInflater.from(context).inflate(R.layout.layout_magic_text, this);

    contentText = (TextView) findViewById(R.id.contentText);
    mTextView = (TextView) findViewById(R.id.text_layout_magic_text);
    mTextViewParent = (RelativeLayout) findViewById(R.id.textParent_layout_magic_text);
    mTextViewParent.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The collapsed state is recognised by a max line count of exactly 4. Any other value is
        // treated as expanded, and the tap collapses it.
        if (contentText.getMaxLines() == DEFAULT_MAX_LINES){
          mTextView.setText("收起更多");
          contentText.setMaxLines(Integer.MAX_VALUE);
        }else {
          mTextView.setText("展开更多");
          contentText.setMaxLines(DEFAULT_MAX_LINES);
        }
      }
    });
  }

  public void setText(CharSequence charSequence) {
    contentText.setText(charSequence);
    // The line count is only known once the new text has been laid out. The check is therefore
    // posted to run after that pass rather than right after setText.
    contentText.post(new Runnable() {
      @Override
      public void run() {
        if (contentText.getLineCount() > DEFAULT_MAX_LINES) {
          mTextViewParent.setVisibility(View.VISIBLE);
        } else {
          mTextViewParent.setVisibility(View.GONE);
        }

      }
    });

  }
}
