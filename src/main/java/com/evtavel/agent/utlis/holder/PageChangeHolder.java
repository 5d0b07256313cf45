package com.evtavel.agent.utlis.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;

public class PageChangeHolder {

    //上下文
    private Context context;

    //HolderLayout根布局
    private View rootView;

    //加载时显示的View
    private int loadingRes;
    private View loadingView;

    //数据为空显示的View
    private int emptyRes;
    private View emptyView;

    //显示错误时候的View
    private int errorRes;
    private View errorView;

    private final int SHOW_ERROR = 1;
    private final int SHOW_EMPTY = 2;
    private final int SHOW_LOADING = 3;
    private final int SHOW_DATA = 4;

    private int currentViewInt;
    private OnErrorViewRefreshListener errorViewRefreshListener;
    private OnViewChangeListener listener;

    //最上层要添加的View的LayoutParams
    private ViewGroup.LayoutParams matchParentLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 初始化HolderHelper
     *
     * @param context      上下文
     * @param view         根布局
     * @param loadingResId 加载时的布局
     * @param emptyResId   数据为空时候的布局
     * @param errorResId   加载过错时候的布局
     */
    public void init(Context context, View view, int loadingResId, int emptyResId, int errorResId) {
        this.context = context;
        this.rootView = view;
        this.loadingRes = loadingResId;
        this.emptyRes = emptyResId;
        this.errorRes = errorResId;
        loadingView = null;
        emptyView = null;
        errorView = null;
    }

    public void showLoadingView() {
        if (currentViewInt == SHOW_LOADING) {
            return;
        }
        removeFrontView();

        ((ViewGroup) rootView).addView(getLoadingView(), matchParentLayoutParams);
        currentViewInt = SHOW_LOADING;
    }

    /**
     * 添加显示数据的View显示
     */
    public void showDataView(View dataView) {
        if (currentViewInt == SHOW_DATA) {
            return;
        }
        removeFrontView();

        ((ViewGroup) rootView).addView(dataView, matchParentLayoutParams);
        currentViewInt = SHOW_DATA;
        animDataView(dataView);
    }

    public void showEmptyView() {
        if (currentViewInt == SHOW_EMPTY) {
            return;
        }
        removeFrontView();

        ((ViewGroup) rootView).addView(getEmptyView(), matchParentLayoutParams);
        currentViewInt = SHOW_EMPTY;

        if (listener != null) {
            listener.onEmptyShow(getEmptyView());
        }
    }

    public void showErrorView(int buttonId) {
        if (buttonId == -1) {
            buttonId = R.id.holder_errorButton;
        }
        if (currentViewInt == SHOW_ERROR) {
            return;
        }
        removeFrontView();

        ((ViewGroup) rootView).addView(getErrorView(buttonId), matchParentLayoutParams);
        currentViewInt = SHOW_ERROR;

        if (listener != null) {
            listener.onErrorShow(getErrorView(buttonId));
        }
    }

    private void removeFrontView() {
        ((ViewGroup) rootView).removeAllViews();
    }

    private void animDataView(View dataView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        dataView.startAnimation(alphaAnimation);
    }

    /**
     * 加载中的View the loading view
     *
     * @return the loading view
     */
    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = View.inflate(context, loadingRes, null);
        }
        return loadingView;
    }

    /**
     * 空数据的View the empty view
     *
     * @return the empty view
     */
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(context, emptyRes, null);
        }
        return emptyView;
    }

    /**
     * 加载错误的View the error view
     *
     * @return the error view
     */
    private View getErrorView(int buttonID) {
        if (errorView == null) {
            errorView = View.inflate(context, errorRes, null);
        }
        errorView.findViewById(buttonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorViewRefreshListener != null) {
                    errorViewRefreshListener.onRefreshClick();
                }
            }
        });
        return errorView;
    }

    public void setOnErrorViewRefreshListener(OnErrorViewRefreshListener errorViewRefreshListener) {
        this.errorViewRefreshListener = errorViewRefreshListener;
    }

    public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
        this.listener = onViewChangeListener;
    }

    /**
     * 重新设置空布局图片
     */
    public void setEmptyIv(int id, int imgResId) {
        if (getEmptyView() != null) {
            ImageView emptyImg = getEmptyView().findViewById(id);
            if (emptyImg != null) {
                emptyImg.setVisibility(View.VISIBLE);
                emptyImg.setImageResource(imgResId);
            }
        }
    }

    /**
     * 重新设置空布局文字
     */
    public void setEmptyTv(int textViewId, String text) {
        if (getEmptyView() != null) {
            TextView emptyText = getEmptyView().findViewById(textViewId);
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(text);
            }
        }
    }

    /**
     * 重新设置空布局按钮
     */
    public void setEmptyButton(String text, int textViewId, final OnEmityViewListener emityButtonListener) {
        if (getEmptyView() != null) {
            TextView emptyText = getEmptyView().findViewById(textViewId);
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(text);
                emptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        emityButtonListener.onEmityClick();
                    }
                });
            }
        }
    }

    /**
     * 插入新View改变的通知
     */
    public interface OnViewChangeListener {
        void onErrorShow(View error);

        void onEmptyShow(View empty);
    }

    public static class SimpleOnViewChangeListener implements OnViewChangeListener {
        @Override
        public void onErrorShow(View error) {

        }

        @Override
        public void onEmptyShow(View empty) {

        }
    }

    /**
     * 错误布局点击刷新事件监听类
     */
    public interface OnErrorViewRefreshListener {
        void onRefreshClick();
    }

    /**
     * 空布局按钮监听
     */
    public interface OnEmityViewListener {
        void onEmityClick();
    }
}
