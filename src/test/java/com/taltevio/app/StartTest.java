/*
 * Starts the app on HomeActivity and checks its start-up under Robolectric. The home tab shows its
 * panels and the store prompt after one request for the index panel. Each of the four tabs holds
 * its own fragment type, and LoginActivity follows. A destroyed HomeActivity keeps neither of its
 * badge receivers registered.
 */
package com.taltevio.app;

import android.content.Intent;
import android.view.View;

import com.taltevio.app.framge.HomeFragment;
import com.taltevio.app.framge.MyFragment;
import com.taltevio.app.framge.ShoppFragment;
import com.taltevio.app.framge.SortTwoFragment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithItsFourTabs() {
        HomeActivity home = launch();
        // The home tab: the seeded panels and the chosen-store row.
        View homeTab = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        assertTrue(shows(homeTab, "特价促销") && shows(homeTab, "热销推荐") && shows(homeTab, "请选择店铺"));
        // Exactly one request is expected by this point, so a repeated index-panel load during
        // start-up fails here.
        assertEquals(1, server().requestCount("activity/indexPanelWithActivitiesNotLogin.json"));
        Class<?>[] tabs = {HomeFragment.class, SortTwoFragment.class, ShoppFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are switched through the static Constans.mTabHost, so the array order must
            // match the host's tab order. settle() lets the switch finish before realtabcontent is
            // read.
            Constans.mTabHost.setCurrentTab(i);
            settle();
            assertTrue(tabs[i].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
        }
        // "我的" without a token asks for login.
        next(home, LoginActivity.class);
        // A home screen that is left (back, rotation) lets go of its two badge receivers.
        HomeActivity left = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().destroy().get();
        // Only the destroyed screen's own DotReceive and DotReceive1 objects are looked for, so
        // receivers that home registered do not affect the check.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(app.getReceiversForIntent(new Intent("systemdot1")).contains(left.DotReceive));
        assertFalse(app.getReceiversForIntent(new Intent("systemdot2")).contains(left.DotReceive1));
    }
}
