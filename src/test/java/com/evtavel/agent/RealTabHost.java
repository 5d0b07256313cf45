package com.evtavel.agent;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric. The default shadow keeps tabs in a list and
 * adds their indicators to the host instead of its TabWidget, so the app's tab bars
 * (ReleaseHouseActivity, ManageHouseActivity: getTabWidget().getChildAt(i)) find no tabs.
 * Registered for all tests in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets TabHost.TabSpec keep its indicator and content as the real class does. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
