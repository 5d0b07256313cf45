/*
 * Drives the main screen's five-tab bottom bar. Each tab's layout carries its index, and a tap
 * paints that tab's icon and text as selected and the rest as normal. It then shows the matching
 * fragment in the container and hides the one shown before. Index i ties together the i-th layout,
 * image, text, icon pair and page, so all these arrays must share one order. The constructor must
 * find the views and the fragment manager before the first selection runs.
 */
package com.evtavel.agent.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.umeng.Um;

/**
 * 底部Tab导航管理
 * 主界面底部tab的状态切换，文本颜色及图片切换，并管理fragment切换（fragment控制着主界面的页面内容）
 */
public class MainTabHolder implements View.OnClickListener {

    private FragmentManager manager;

    private int containerId;

    private TextView[] tabTexts;

    private ImageView[] tabImages;

    /**
     * Pages in tab order; page i is shown when tab i is selected, so this array needs an entry for
     * every tab index that can be chosen.
     */
    private Fragment[] pages;

    //布局id
    int[] layoutIds = {R.id.tabLayout1, R.id.tabLayout2, R.id.tabLayout5, R.id.tabLayout3, R.id.tabLayout4};
    //图片id
    int[] imageIds = {R.id.tabImage1, R.id.tabImage2, R.id.tabImage5, R.id.tabImage3, R.id.tabImage4};
    //文本id
    int[] textIds = {R.id.tabText1, R.id.tabText2, R.id.tabText5, R.id.tabText3, R.id.tabText4};

    //未选中文本颜色和选中文本颜色
    int normalTxtColor = ContextCompat.getColor(Tool.getContext(), R.color.gray_575757);
    /**
     * Both colours are resolved once, when the holder is constructed, through Tool.getContext(),
     * so that context must be usable before any MainTabHolder is created.
     */
    int pressTxtColor = ContextCompat.getColor(Tool.getContext(), R.color.red_df3031);

    /**
     * 正常情况下的图片集合
     */
    int[] normalImages = {R.mipmap.xiaoxihui, R.mipmap.shequhui, R.drawable.shouyefangunselected,
            R.mipmap.faxianhui, R.mipmap.wodehui};

    /**
     * 选中状态下的图片集合
     */
    int[] pressImages = {R.mipmap.xiaoxi, R.mipmap.shequ, R.drawable.shouyefangselected,
            R.mipmap.faxian, R.mipmap.wode};


    /**
     * @param activity
     * @param pages      主界面的5个fragment
     * @param containerId 动态的fragment的布局id
     * @param selectedIndex 默认选中图标下标
     */
    public MainTabHolder(FragmentActivity activity, Fragment[] pages, int containerId, int selectedIndex) {
        // Order matters: the tab views and fragment manager must be in place before
        // setSelectedIndex paints a tab and runs a transaction.
        initTabUI(activity);
        initTransition(activity, pages, containerId);
        setSelectedIndex(selectedIndex);
    }

    /**
     * 初始化底部标签的控件状态
     */
    private void initTabUI(FragmentActivity activity) {
        // Layouts are kept only long enough to attach the index tag and the click listener; images
        // and texts stay as fields for setSelectedUI.
        View[] views = new View[layoutIds.length];
        for (int i = 0; i < layoutIds.length; i++) {
            views[i] = activity.findViewById(layoutIds[i]);
        }
        tabImages = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            tabImages[i] = (ImageView) activity.findViewById(imageIds[i]);
        }
        tabTexts = new TextView[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            tabTexts[i] = (TextView) activity.findViewById(textIds[i]);
        }
        for (int i = 0; i < views.length; i++) {
            // The tag stores the tab index that onClick reads back; an id missing from the
            // activity's layout gives null from findViewById and fails here.
            views[i].setTag(i);
            views[i].setOnClickListener(this);
        }
    }

    /**
     * 初始化fragment管理器
     */
    private void initTransition(FragmentActivity activity, Fragment[] pages, int containerId) {
        manager = activity.getSupportFragmentManager();
        this.pages = pages;
        this.containerId = containerId;
    }


    /**
     * Entry for choosing a tab from code: it repaints the bar first and then swaps the fragment,
     * without the repeated-tap check that onClick applies.
     */
    public void setSelectedIndex(int selectedIndex) {
        setSelectedUI(selectedIndex);
        showFragment(selectedIndex);
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        // getCurrentShowPosition returns -1 while no page is visible, so in that state a tap
        // always takes the switching branch.
        if (getCurrentShowPosition() == index) {
            // 重复点击第一个tab时发送广播
            if (index == 0) {
                // The broadcast stays inside the app through LocalBroadcastManager and reaches
                // only receivers registered for this exact action; repeated taps on any other tab
                // do nothing.
                Intent intent = new Intent("MAIN_TAB_CLICK_ACTION");
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
            }
        } else {
            setSelectedUI(index);
            showFragment(index);
        }
    }

    /**
     * 切换底部标签文本颜色及图标
     */
    private void setSelectedUI(int index) {
        //恢复为普通状态（imageview;textview）
        for (int i = 0; i < tabImages.length; i++) {
            // normalImages and pressImages are read with the same index as tabImages, so their
            // orders must match.
            tabImages[i].setImageResource(normalImages[i]);
        }
        for (TextView tabText : tabTexts) {
            tabText.setTextColor(normalTxtColor);
        }

        // A negative index, such as -1 from getCurrentShowPosition when no page is visible, leaves
        // every tab in its normal look; an index past the last tab throws.
        if (index >= 0) {
            //设置指定index，选中状态（imageview，textview）
            tabImages[index].setImageResource(pressImages[index]);
            tabTexts[index].setTextColor(pressTxtColor);
        }

    }

    /**
     * 切换动态fragment
     */
    private void showFragment(int index) {
        // The lock is the class object, so switches are serialized across every MainTabHolder
        // instance, not only this one.
        synchronized (getClass()) {
            try {
                Fragment fragment = pages[index];
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment currentFragment = null;
                // 找到当前显示Fragment，并隐藏
                if (manager.getFragments() != null) {
                    // The page shown is the one added and not hidden: before the window is up
                    // (onCreate) no page counts as visible yet.
                    for (Fragment f : pages) {
                        // Only entries of pages are checked, so fragments added to the manager by
                        // other code are never hidden here.
                        if (f.isAdded() && !f.isHidden()) {
                            currentFragment = f;
                            break;
                        }
                    }
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }

                // 显示新选择Fragment
                if (!fragment.isAdded()) {
                    // A page is added to the container only the first time; later switches only
                    // show and hide it, so its view and state are kept between tabs.
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
                // Committed at once, so the next switch finds this page shown and hides it.
                transaction.commitNow();
                // After the commit, each tab index reports its own page-shown event through Um,
                // passing the fragment's context.
                switch (index){
                    case 0:
                        Um.get().eve_showMessage(fragment.getContext());
                        break;
                    case 1:
                        Um.get().eve_showCommunicity(fragment.getContext());
                        break;
                    case 2:
                        Um.get().eve_showTuiTui(fragment.getContext());
                        break;
                    case 3:
                        Um.get().eve_showFind(fragment.getContext());
                        break;
                    case 4:
                        Um.get().eve_showMore(fragment.getContext());
                        break;
                }
            } catch (Exception e) {
                // Any failure is only logged. For a valid index the tab highlight is set back to the
                // page still shown.
                DLog.log("切换fragment  " + e.getMessage());
                // Example: if switching from tab 1 to tab 3 throws before the commit, the bar
                // already shows tab 3 selected and is repainted to tab 1, still visible; if no
                // page is visible, every tab goes back to normal.
                if (index >= 0) {
                    setSelectedUI(getCurrentShowPosition());
                }
            }
        }
    }

    /*
        获取当前显示的fragment的下标
     */
    public int getCurrentShowPosition() {
        // Fragment.isVisible also needs the page's view attached and shown, so this can return -1
        // at times when showFragment already treats a page as shown.
        if (pages == null || pages.length == 0) {
            return -1;
        }
        // Scans in tab order and returns the first visible page.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].isVisible()) {
                return i;
            }
        }
        return -1;
    }
}
