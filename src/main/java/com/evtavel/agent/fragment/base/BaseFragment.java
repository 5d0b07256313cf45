/*
 * Base for the app's fragments: it inflates one content view from the subclass's layout id, caches
 * it, and stretches it to fill its parent. It calls the subclass's doMain once the activity
 * exists. Lifecycle hooks log entry, report page start and end to MobclickAgent under the class's
 * simple name, and reset ToastUtils on destroy. Loading, empty and error states go through
 * PageChangeHolder instances cached per tag, and their error-refresh click is routed to
 * onErrorViewRefresh.
 */
package com.evtavel.agent.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    /**
     * Cast from getActivity in onCreate, so the host must be a BaseActivity or onCreate throws
     * ClassCastException.
     */
    protected BaseActivity mBaseActivity;
    protected BaseFragment mBaseFragment;

    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated once per fragment
     * instance.
     */
    private View view;

    /**
     * One holder per tag, created on first request and reused afterwards; the no-argument getter
     * uses a fixed default tag.
     */
    private final HashMap<String, PageChangeHolder> pageChangeHolderCache = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = (BaseActivity) this.getActivity();
        mBaseFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated without a parent, so the XML root's layout params are not applied;
            // onViewCreated forces MATCH_PARENT instead.
            view = inflater.inflate(getContentViewResId(), null);
        }
        ViewParent parent = view.getParent();
        // A cached view returned a second time may still sit in its old container; clearing that
        // parent's children detaches it so it can be added again.
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeAllViewsInLayout();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() == null) {
            return;
        }
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getView().setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DLog.log("进入了Fragment：" + this.getClass().getSimpleName());
        // Runs after the activity is created, so subclass setup can use both getActivity and the
        // inflated view.
        doMain();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.reset();
    }


    /**
     * 内容页资源ID
     *
     */
    public abstract int getContentViewResId();

    /**
     * 进入Activity时的主要操作
     *
     */
    public abstract void doMain();

    protected void onErrorViewRefresh() {
    }

    /**
     * Returns null before the view exists or after it is destroyed; the cast to T is unchecked, so
     * a wrong type fails where the result is used.
     */
    protected <T extends View> T findView(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    protected void toast(String s) {
        FragmentActivity activity = getActivity();
        // Prefers the activity's own toast; otherwise any exception from a plain Toast is only
        // logged.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).toast(s);
        } else {
            try {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                DLog.log("BaseFragment getActivity() 异常 =" + e.getMessage());
            }
        }
    }

    /**
     * Hides the first visible child, adds the target if not yet added, shows it and commits.
     * Returns false if anything throws, such as an index outside the array.
     */
    public boolean showFragment(int i, int container, Fragment[] fragments) {
        FragmentManager fragmentManager = getChildFragmentManager();
        try {
            Fragment fragment = fragments[i];
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment hideFragment = null;
            if(fragmentManager.getFragments() != null) {
                for (Fragment frag : fragmentManager.getFragments()) {
                    if (frag.isVisible()) {
                        hideFragment = frag;
                        break;
                    }
                }
            }
            if (hideFragment != null) {
                ft.hide(hideFragment);
            }
            if (!fragment.isAdded()) {
                ft.add(container, fragment);
            }
            ft.show(fragment);
            ft.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /*
   * PageChangeHolder
   */
    public PageChangeHolder getChangeHolder() {
        return getChangeHolder("___default___");
    }

    public PageChangeHolder getChangeHolder(String tag) {
        if (pageChangeHolderCache.containsKey(tag)) return pageChangeHolderCache.get(tag);
        PageChangeHolder pageChangeHolder = new PageChangeHolder();
        pageChangeHolderCache.put(tag, pageChangeHolder);
        return pageChangeHolder;
    }

    public void initChangeHolder() {
        // Needs the view with id container to exist already, so call this from doMain or later.
        getChangeHolder().init(mBaseActivity, findView(R.id.container), R.layout.holder_loading, R.layout.holder_empty, R.layout.holder_error);
        getChangeHolder().setOnErrorViewRefreshListener(new PageChangeHolder.OnErrorViewRefreshListener() {
            @Override
            public void onRefreshClick() {
                onErrorViewRefresh();
            }
        });
    }


    public void initChangeHolder(int emptyViewId) {
        getChangeHolder().init(mBaseActivity, findView(R.id.container), R.layout.holder_loading, emptyViewId, R.layout.holder_error);
        getChangeHolder().setOnErrorViewRefreshListener(new PageChangeHolder.OnErrorViewRefreshListener() {
            @Override
            public void onRefreshClick() {
                onErrorViewRefresh();
            }
        });
    }


    protected void setEmityHolderIvAndTv(int drawable, String text) {
        getChangeHolder().setEmptyIv(R.id.holder_empty_iv, drawable);
        getChangeHolder().setEmptyTv(R.id.holder_empty_tv, text);
    }

    protected void setEmityHolderButton(String text, PageChangeHolder.OnEmityViewListener listener) {
        getChangeHolder().setEmptyButton(text, R.id.holder_empty_buttonTv, listener);
    }

}
