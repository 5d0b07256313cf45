/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists the strings in menus
 * as centered rows of equal height, with a cancel entry below them. The list and its adapter are
 * built in onCreate, which Dialog runs on the first show, and the adapter reads the menus field
 * each time it is queried. Tapping a row dismisses the dialog and then reports the row index to
 * the listener, while tapping cancel only dismisses it. Window width, gravity and animation are
 * reapplied after every show.
 */
package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ScreenUtil;

/**
 * 底部菜单样式dialog
 */

public class BottomMenuDialog extends Dialog {

    /**
     * Row labels, where a row index equals the array index that onSelected receives. Must not be
     * null, because getCount reads its length.
     */
    private String[] menus;
    private Activity activity;
    private int itemHeight;
    private OnBottomMenuSelectListener menuSelectListener;

    public BottomMenuDialog(Activity activity, String[] menus, OnBottomMenuSelectListener menuSelectListener) {
        super(activity, R.style.comment_dialog);
        this.activity = activity;
        this.menus = menus;
        this.menuSelectListener = menuSelectListener;
        // Row height in pixels is 9/75 of the screen width, with the multiplication done first so
        // integer division does not yield 0. For a 1080-pixel-wide screen, 1080 * 9 = 9720 and
        // 9720 / 75 = 129.
        itemHeight = ScreenUtil.getScreenWidth() * 9 / 75;
    }

    public BottomMenuDialog(Activity activity, OnBottomMenuSelectListener menuSelectListener) {
        // Starts with an empty array, so the list shows no rows unless setMenus supplies labels.
        this(activity, new String[]{}, menuSelectListener);
    }

    public void setMenus(String[] menus) {
        // The new array is used when the list next asks the adapter for its count and rows,
        // because the adapter reads this field directly.
        this.menus = menus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_menu, null);
        setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_bottom_menu);
        view.findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //设置adapter
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return menus.length;
            }

            @Override
            public Object getItem(int position) {
                return menus[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new TextView is built for every row, and convertView is not reused.
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                textView.setText(menus[position]);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_575757));
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });

        //添加点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener is notified. With a null listener, a
                // tap only closes the dialog.
                dismiss();
                if (menuSelectListener != null)
                    menuSelectListener.onSelected(position);
            }
        });
    }

    /**
     * 设置dialog参数
     */
    private void setWindowParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = display.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() on every show, so the window always spans the full display width
        // and sits at the bottom with the slide animation.
        setWindowParams();
    }

    public interface OnBottomMenuSelectListener {
        void onSelected(int position);
    }
}
