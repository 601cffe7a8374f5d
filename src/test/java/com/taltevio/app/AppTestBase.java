package com.taltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SettingActivity;
import com.taltevio.app.store.SelectStoreActivity;
import com.taltevio.app.util.Constans;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Runs the app against the shop server and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShopApp.class)
public abstract class AppTestBase {

    protected ShopServer server() {
        return ShopApp.server;
    }

    @After
    public void stopServer() {
        ShopApp.server.stop();
        Constans.testUrl = "";
    }

    /** The screens' reload flags and the salesman's qualification state are static: what one test's screens raise must not reach the next test's. */
    @After
    public void clearFlags() {
        Constans.isev = false;
        Constans.isGo = false;
        Constans.aptitudeState = -1;
    }

    /** The launcher Activity, started by the MAIN/LAUNCHER intent as the host starts it. */
    protected HomeActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        return (HomeActivity) activity;
    }

    /** Starts the screen that the given one asked for last, with its Intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the requests in flight come back and their answers reach the screens. */
    protected void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        int seen = -1;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
            int total = server().requestTotal();
            quiet = total == seen && server().inFlight() == 0 ? quiet + 1 : 0;
            seen = total;
        }
    }

    /** Pulls the screen's list up, as a user does for more rows. */
    protected void pullUp(Activity activity) {
        PullToRefreshListView lv = activity.findViewById(R.id.lv);
        try {
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2) listener.get(lv)).onPullUpToRefresh(lv);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Waits, with the main looper running, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** "我的" without a token: the login screen it asks for. */
    protected LoginActivity loginScreen(HomeActivity home) {
        Constans.mTabHost.setCurrentTab(0);
        Constans.mTabHost.setCurrentTab(3);
        settle();
        return next(home, LoginActivity.class);
    }

    /** Picks the role, types account and password (erasing what the screen filled in), presses 登录. */
    protected void enter(LoginActivity login, String phone, String password, boolean salesman) {
        click(login, salesman ? R.id.tv_bus : R.id.tv_store);
        type(login, R.id.edt_dengru_zhanghao, phone);
        type(login, R.id.edt_dengru_mima, "");
        type(login, R.id.edt_dengru_mima, password);
        click(login, R.id.lay_dengru_dengru);
    }

    /** Logs in; back on the home screen, "我的" is shown. */
    protected HomeActivity logIn(LoginActivity login, String phone, String password, boolean salesman) {
        enter(login, phone, password, salesman);
        HomeActivity home = next(login, HomeActivity.class);
        Constans.mTabHost.setCurrentTab(3);
        settle();
        return home;
    }

    /** Launches the app and logs in with the seeded password 123456; "我的" is shown. */
    protected HomeActivity loggedIn(String phone, boolean salesman) {
        return logIn(loginScreen(launch()), phone, "123456", salesman);
    }

    /** 设置 from "我的", 退出登录; back on the home screen, "我的" asks for login. */
    protected LoginActivity logOut(HomeActivity home) {
        Constans.mTabHost.setCurrentTab(3);
        settle();
        click(home, R.id.iv_shezhi);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.tv_logout);
        assertTrue(setting.isFinishing());
        return loginScreen(home);
    }

    /** On the home tab, the store row opens SelectStoreActivity; the store in the given row is chosen. */
    protected void chooseStore(HomeActivity home, int row) {
        Constans.mTabHost.setCurrentTab(0);
        settle();
        click(home, R.id.r_store);
        SelectStoreActivity select = next(home, SelectStoreActivity.class);
        ListView stores = ((PullToRefreshListView) select.findViewById(R.id.lv)).getRefreshableView();
        stores.getAdapter().getView(stores.getHeaderViewsCount() + row, null, stores).performClick();
        settle();
        Shadows.shadowOf(home).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        settle();
    }

    /** 详情 then 商品 on a product page: each tab shows its own part (the list or the page's scroll view). */
    protected void switchDetailAndProduct(Activity page) {
        click(page, R.id.rl_roduce_detail);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sc_content).getVisibility());
        click(page, R.id.rl_produce);
        assertEquals(View.GONE, page.findViewById(R.id.lv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sc_content).getVisibility());
    }

    protected View tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
    }

    /** True where a shown TextView in the tree carries the text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the screen that the home screen's row opens. */
    protected <T extends Activity> T open(HomeActivity home, int row, Class<T> type) {
        click(home, row);
        return next(home, type);
    }

    /** The list inside the screen's pull-to-refresh list of the id. */
    protected static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The rows the list shows, headers and footers left out. */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The i-th row the list shows, headers left out. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The text of the screen's TextView of the id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses 确定 on the confirmation dialog shown last. */
    protected void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A device location fix, handed to the screen as the map's location listener gets it. */
    protected static Location fix(double lat, double lon) {
        Location at = new Location("gps");
        at.setLatitude(lat);
        at.setLongitude(lon);
        return at;
    }

    /** Path of the n-th picture the server keeps. */
    protected String uploaded(int n) {
        synchronized (server().data()) {
            return server().data().list("uploads").get(n).getString("path");
        }
    }
}
