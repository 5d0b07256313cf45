package com.evtavel.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavel.agent.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallRoutesFromSplashToLoginScreen() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.current().getApplication() instanceof EvtavelApplication);
        app.click(FIRST_RUN_AGREE).settle(2500);
        assertEquals(LoginActivity.class, app.current().getClass());
        for (String id : new String[]{"view_newlogin_phone", "view_newlogin_wx", "view_newlogin_qq",
                "view_newlogin_sina", "tv_newlogin_agreement", "tv_newlogin_privacypolicy", "iv_isAgree"}) {
            assertTrue(id + " shown", app.shows(id));
        }
    }

    /** The first-run permission dialog's accept button (UITool.showPermissionDialog). */
    static final String FIRST_RUN_AGREE = "sure_tv";
}
