/*
 * Keeps a static registry of live BaseActivity instances so other code can look them up, finish
 * them by class, or finish every one except chosen classes. Activities enter through put and leave
 * through remove. Matching compares exact class names, so a subclass never matches its parent
 * class. get and getAll return null rather than an empty list when nothing is found.
 */
package com.evtavel.agent.utlis;

import android.support.annotation.Nullable;

import com.evtavel.agent.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManageUtil {
    /**
     * Holds each instance at most once because put checks contains before adding.
     */
    private static final ArrayList<BaseActivity> actList = new ArrayList<>();

    public static void put(BaseActivity act) {
        // Skips null or already-finishing activities, and a second put of the same instance
        // changes nothing.
        if (act != null && !act.isFinishing() && !actList.contains(act)) {
            actList.add(act);
        }
    }

    public static void remove(BaseActivity act) {
        if (act == null) {
            return;
        }
        actList.remove(act);
    }

    public static List<BaseActivity> get(Class cla) {
        if (cla == null) {
            return null;
        }
        List<BaseActivity> list = null;
        for (BaseActivity act : actList) {
            if (act.getClass().getName().equals(cla.getName())) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(act);
            }
        }
        return list;
    }

    public static void finishActivity(Class cla) {
        if (cla == null) {
            return;
        }
        for (BaseActivity act : actList) {
            if (act.getClass().getName().equals(cla.getName())) {
                act.finish();
            }
        }
    }

    /**
     * Returns a new list copied from the registry, so callers can iterate it while activities are
     * added or removed.
     */
    public static List<BaseActivity> getAll() {
        if (actList.isEmpty()) {
            return null;
        }
        ArrayList<BaseActivity> list = new ArrayList<>();
        list.addAll(actList);
        return list;
    }

    /**
     * @param cla 传要排除的页面
     */
    public static void finishExcept(@Nullable Class... cla) {
        // Iterates the snapshot from getAll, so removals from actList while activities finish do
        // not change this loop.
        List<BaseActivity> all = getAll();
        if (all == null) {
            return;
        }
        if (cla == null) {
            // A null varargs array is treated as empty, so every registered activity is finished.
            cla = new Class[0];
        }
        boolean isExcept;
        for (BaseActivity act : all) {
            isExcept = false;
            for (Class c : cla) {
                // Example: with cla = {MainActivity.class}, a registered MainActivity is kept and
                // any other registered activity is finished.
                if (c.getName().equals(act.getClass().getName())) {
                    isExcept = true;
                    break;
                }
            }
            if (!isExcept) {
                act.finish();
            }
        }
    }

    /**
     * True when get finds at least one registered instance of exactly class c, and false for a
     * null class.
     */
    public static boolean isActivityExist(Class<? extends BaseActivity> c) {
        List<BaseActivity> baseActivities = get(c);
        boolean isExist = false;
        if (baseActivities != null && baseActivities.size() > 0) {
            isExist = true;
        }
        return isExist;
    }


}
