/*
 * Builds styled text for display. Phone numbers and @-mentions become clickable spans, and a group
 * name can get a grey, smaller city suffix read from a JSON label. Each span's onClick does not
 * act by itself. It puts click and long-click listeners on the widget, and those listeners do the
 * dialing or the callback. Errors inside each builder are caught and printed, and the builder
 * still returns text: what it had built so far, or the plain name.
 */
package com.evtavel.agent.utlis.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.evtavel.agent.bean.ReplyBean;
import com.evtavel.agent.view.dialog.CommentDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SpanUtils {
    /**
     * 号码的正则
     * 开头必须是1,第二位必须是3或4或5或7或8
     * 后面接的必须是0-9这个范围内
     */
    public static final String Phont_Pattern = "[1][34578][0-9]{9}";

    /**
     * 处理可点击电话
     */
    public static SpannableStringBuilder getPhoneSpan(String text) {
        // Null or empty text returns a new empty builder.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            Pattern pattern = Pattern.compile(Phont_Pattern);
            try {
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    String phone = matcher.group();
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }
                    SpannableClickable clickableSpan = new SpannableClickable() {
                        @Override
                        public void onClick(View widget) {
                            // Each span click replaces the widget's listeners, so the number used
                            // is the one whose span was tapped last. A tap opens the dialer with
                            // ACTION_DIAL, and a long press opens CommentDialog with the number.
                            widget.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Context context = widget.getContext();
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    // NEW_TASK lets startActivity work from the widget's context
                                    // even when that context is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                            widget.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    CommentDialog commentDialog = new CommentDialog(v.getContext(), phone, 2, null);
                                    commentDialog.show();
                                    return true;
                                }
                            });
                        }
                    };
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the number out of
                    // the span.
                    spannableStringBuilder.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return spannableStringBuilder;
        }
        return new SpannableStringBuilder();
    }

    /**
     * 处理可点击at用户
     */
    public static SpannableStringBuilder getAtUserSpan(String text, SpanClickListener spanClickListener, List<ReplyBean> atList) throws Exception {
        // text must not be null: the builder is made outside the try, and a null throws out of
        // this method.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        try {
            for (ReplyBean user : atList) {
                // The nick is quoted, so regex characters in it match literally. A null atList is
                // caught here.
                Pattern pattern = Pattern.compile(Pattern.quote("@" + user.nick), Pattern.CASE_INSENSITIVE);
                // Start 0 searches the whole text. Each user is handled on its own, so nicks that
                // overlap can stack spans on the same range.
                dealClick(spannableStringBuilder, pattern, 0, spanClickListener, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }

    private static void dealClick(SpannableStringBuilder spannableString, Pattern pattern, int start,
                                  final SpanClickListener spanClickListener, final Object bean) {
        try {
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                String tag = matcher.group();
                if (matcher.start() < start) {
                    continue;
                }
                // Equals matcher.end(), because tag is the whole matched text.
                int end = matcher.start() + tag.length();
                SpannableClickable clickableSpan = new SpannableClickable() {
                    @Override
                    public void onClick(View widget) {
                        widget.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // spanClickListener must not be null. bean is the ReplyBean that
                                // getAtUserSpan passed in.
                                spanClickListener.onSpanClick(bean);
                            }
                        });
                    }
                };
                spannableString.setSpan(clickableSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    dealClick(spannableString, pattern, matcher.end(), spanClickListener, bean);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圈名要带城市
     */
    public static Spanned getGroupNameSpan(String name, String type, String labelStr) {
        try {
            // The contains check avoids parsing labels with no city text. A null labelStr, invalid
            // JSON or a missing city key throws inside the try and falls back to the plain name.
            if ("evtavel".equals(type) && labelStr.contains("city")) {
                JSONObject label_obj = new JSONObject(labelStr);
                // The city is appended right after the name with no separator, so the spans cover
                // name.length() to the end. Example: name "Run" with city "Xi" styles indices
                // 3..5.
                SpannableStringBuilder spanVerify = new SpannableStringBuilder(name + label_obj.getString("city"));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#888888"));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
                // INCLUSIVE_EXCLUSIVE takes in text inserted at the start edge of the city but not
                // at its end.
                spanVerify.setSpan(foregroundColorSpan, name.length(), spanVerify.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanVerify.setSpan(sizeSpan, name.length(), spanVerify.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spanVerify;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(name);
    }

    /**
     * dealClick uses this interface raw, so onSpanClick gets the bean as an Object.
     */
    public interface SpanClickListener<T> {
        void onSpanClick(T t);
    }
}
