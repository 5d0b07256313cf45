package com.evtavel.agent.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh and load-more.
 * <p>
 * The refresh header is always the list's first header view (so adapter rows start at position 1,
 * which the screens rely on); it is collapsed until pulled. Pulling it past its full height and
 * letting go calls {@link IXListViewListener#onRefresh}. With loading enabled, the footer offers
 * "查看更多": a tap on it, or pulling the list up past the last row, calls
 * {@link IXListViewListener#onLoadMore}. {@link #stop()} ends both states once the data is in.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float PULL_RESISTANCE = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int PULL_LOAD_MORE_DP = 50;

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新数据";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String FOOTER_NORMAL = "查看更多";
    private static final String FOOTER_READY = "松开载入更多";
    private static final String FOOTER_LOADING = "正在加载...";

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final int headerContentHeight;
    private final LinearLayout footerView;
    private final TextView footerHint;
    private final int pullLoadDelta;

    private IXListViewListener listViewListener;
    private OnScrollListener userScrollListener;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private float lastY = -1;
    private String lastRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContentHeight = dp(HEADER_HEIGHT_DP);
        pullLoadDelta = dp(PULL_LOAD_MORE_DP);

        // Header: an outer box whose height is the pulled distance, holding a fixed-height content
        // aligned to its bottom.
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = label(context, HINT_PULL, 14, 0xFF666666);
        headerTime = label(context, "", 12, 0xFF999999);
        headerTime.setVisibility(View.GONE);
        // A list measures a 0-high header row as wrap-content, so the content goes while collapsed.
        headerContent.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                headerContentHeight));
        addHeaderView(headerView, null, false);

        // Footer: a hint row; its bottom padding stretches while the list is pulled up.
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerHint = label(context, FOOTER_NORMAL, 14, 0xFF666666);
        footerHint.setPadding(0, dp(12), 0, dp(12));
        footerView.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerHint.setVisibility(View.GONE);

        super.setOnScrollListener(this);
    }

    private TextView label(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any headers the screen added, so it stays last.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Whether the list can be pulled down to refresh. Turning it off ends a running refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    /**
     * Whether the footer offers loading more rows. Turning it off ends a running load and hides
     * the footer.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            loading = false;
            footerHint.setVisibility(View.GONE);
            setFooterStretch(0);
        } else {
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(loading ? FOOTER_LOADING : FOOTER_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * Ends a refresh and a load: collapses the header (noting the refresh time) and puts the
     * footer back to "查看更多".
     */
    public void stop() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        }
        setHeaderHeight(0);
        if (loading) {
            loading = false;
        }
        setFooterStretch(0);
        footerHint.setText(FOOTER_NORMAL);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps itself as the scroll listener and passes the events on.
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int headerHeight = headerView.getLayoutParams().height;
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) Math.max(0, headerHeight + deltaY / PULL_RESISTANCE));
                    headerHint.setText(headerView.getLayoutParams().height > headerContentHeight
                            ? HINT_RELEASE : HINT_PULL);
                    // Keep the header in view while it grows.
                    setSelection(0);
                    return true;
                }
                int stretch = footerView.getPaddingBottom();
                if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
                        && (stretch > 0 || deltaY < 0)) {
                    setFooterStretch((int) Math.max(0, stretch - deltaY / PULL_RESISTANCE));
                    footerHint.setText(footerView.getPaddingBottom() > pullLoadDelta ? FOOTER_READY : FOOTER_NORMAL);
                }
                break;
            }
            default: {
                lastY = -1;
                if (enablePullRefresh && !refreshing && headerView.getLayoutParams().height > headerContentHeight) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                if (enablePullLoad && !loading && footerView.getPaddingBottom() > pullLoadDelta) {
                    startLoadMore();
                }
                setFooterStretch(0);
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerContentHeight);
        headerHint.setText(HINT_REFRESHING);
        if (lastRefreshTime != null) {
            headerTime.setText("上次更新：" + lastRefreshTime);
            headerTime.setVisibility(View.VISIBLE);
        }
        if (listViewListener != null) {
            try {
                listViewListener.onRefresh();
            } catch (JSONException e) {
                Log.w("XListView", "refresh failed", e);
                refreshing = false;
                setHeaderHeight(0);
            }
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || loading) {
            return;
        }
        loading = true;
        footerHint.setText(FOOTER_LOADING);
        if (listViewListener != null) {
            try {
                listViewListener.onLoadMore();
            } catch (JSONException e) {
                Log.w("XListView", "load more failed", e);
                loading = false;
                footerHint.setText(FOOTER_NORMAL);
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
        headerView.getChildAt(0).setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        if (height == 0 && !refreshing) {
            headerHint.setText(HINT_PULL);
        }
    }

    private void setFooterStretch(int stretch) {
        if (footerView.getPaddingBottom() != stretch) {
            footerView.setPadding(0, 0, 0, stretch);
        }
    }

    /**
     * Told when the user asks for fresh data or for the next page.
     */
    public interface IXListViewListener {
        void onRefresh() throws JSONException;

        void onLoadMore() throws JSONException;
    }
}
