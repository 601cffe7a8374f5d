/*
 * Robolectric tests drive the login, account-switching, settings and password screens by clicking
 * their views. They then check the toasts shown, what SPUtils saved, the push alias, and the state
 * of the test server reached through server(). Each test starts from launch() and moves to other
 * screens through next(). Helpers such as enter, logIn, logOut, type and shows come from
 * AppTestBase.
 */
package com.taltevio.app;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.login.ForgetPswActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SettingActivity;
import com.taltevio.app.personal.UpdatePwdActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in and out, passwords and remembered accounts, each from the screen a user starts it on. */
public class AccountTest extends AppTestBase {

    /**
     * Two accounts known to the test server; both log in with "123456" until a test changes the
     * password.
     */
    private static final String OWNER = "13800000001";
    private static final String SALESMAN = "13900000001";

    @Test
    public void logInWithPasswordAsOwnerAndAsSalesman() {
        LoginActivity login = loginScreen(launch());
        // A wrong password shows the error toast and saves no token.
        enter(login, OWNER, "654321", false);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getTK());

        HomeActivity home = logIn(login, OWNER, "123456", false);
        // The server's token map links the saved token back to the phone that logged in.
        assertEquals(OWNER, server().tokens().get(SPUtils.getTK()));
        // Login saves the account type: "1" for the owner here, "2" for the salesman below.
        assertEquals("1", SPUtils.getSValues("type"));
        assertEquals(OWNER, SPUtils.getSValues("phone"));
        // After login the push alias holds this account's value, 1001.
        assertEquals("1001", JPushInterface.getAlias());
        // Requests made after login carry the saved token in the "_token" field.
        assertEquals(SPUtils.getTK(), server().lastRequest("user/getUserInfo.json").getString("_token"));
        assertTrue(shows(tab(home), "张伟"));

        // Logging out and back in as the salesman replaces the token, the type and the alias.
        home = logIn(logOut(home), SALESMAN, "123456", true);
        assertEquals(SALESMAN, server().tokens().get(SPUtils.getTK()));
        assertEquals("2", SPUtils.getSValues("type"));
        assertEquals("2001", JPushInterface.getAlias());
        assertTrue(shows(tab(home), "王强"));
    }

    @Test
    public void rememberedAccountIsOfferedPickedAndDeleted() {
        // One login followed by a logout leaves the owner remembered on the login screen.
        LoginActivity login = logOut(logIn(loginScreen(launch()), OWNER, "123456", false));
        // Remembered phones are kept in one string, with the owner first and followed by a comma.
        assertTrue(SPUtils.getSValues("phoneStr").startsWith(OWNER + ","));
        // Both fields are emptied so the assertions below prove that picking the row fills them.
        type(login, R.id.edt_dengru_zhanghao, "");
        type(login, R.id.edt_dengru_mima, "");
        // With one remembered account, the drop-down has exactly one row.
        ListView list = accounts(login);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(list.getAdapter().getView(0, null, list), OWNER));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(OWNER, text(login, R.id.edt_dengru_zhanghao));
        // Picking the row also restores a password, so the password field is not empty.
        assertFalse(text(login, R.id.edt_dengru_mima).isEmpty());

        list = accounts(login);
        // The delete icon on the row removes the account from the saved string, and with the only
        // account gone the 切换账号 control is hidden.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertFalse(SPUtils.getSValues("phoneStr").contains(OWNER));
        assertEquals(View.GONE, login.findViewById(R.id.tv_qiehuan).getVisibility());
    }

    @Test
    public void logOutFromSettings() {
        HomeActivity home = logIn(loginScreen(launch()), OWNER, "123456", false);
        // Kept so the test can check that logout invalidates this exact token on the server.
        String token = SPUtils.getTK();
        // A store is chosen first so the test can show that logout clears it.
        chooseStore(home, 0);
        assertTrue(shows(tab(home), "鑫源便利店"));
        logOut(home);
        // Logout sends exactly one logout request, after which the server no longer knows the
        // token.
        assertEquals(1, server().requestCount("user/appLogout.json"));
        assertFalse(server().tokens().containsKey(token));
        assertEquals("", SPUtils.getTK());
        // The saved store choice is cleared along with the token.
        assertEquals("", SPUtils.getSValues("storeId"));
        assertEquals("", SPUtils.getSValues("storeName"));
        // Logout also stops push and empties the alias.
        assertTrue(JPushInterface.isPushStopped(home));
        assertEquals("", JPushInterface.getAlias());
        // Switching to the first tab and letting pending work finish shows the home tab asking for
        // a store again.
        Constans.mTabHost.setCurrentTab(0);
        settle();
        assertTrue(shows(tab(home), "请选择店铺"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = loginScreen(launch());
        click(login, R.id.tv_dengru_wangjimima);
        ForgetPswActivity forget = next(login, ForgetPswActivity.class);
        type(forget, R.id.edt_zhuce_zhanghao, OWNER);
        // The code is read from the test server, as a user would read it from the SMS.
        click(forget, R.id.tv_shoujizhaohui_jishi);
        String code = server().lastVerCode(OWNER);
        assertNotNull(code);
        assertEquals("获取验证码成功,请注意查收!", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edt_zhuce_mima, "abc789");
        type(forget, R.id.edt_zhuce_querenmima, "abc789");
        // The wrong code differs from the real one only in its last character: "123450" becomes
        // "123451" and "482917" becomes "482910". This assumes a six-character code.
        type(forget, R.id.edt_zhuce_yanzhengma, code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        click(forget, R.id.lay_shoujizhaohui_tijiao);
        // With a wrong code the reset is refused and the password stays unchanged.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edt_zhuce_yanzhengma, code);
        click(forget, R.id.lay_shoujizhaohui_tijiao);
        // The server stores the MD5 hex of the new password, the same value MD5.hex_md5 produces.
        assertEquals(MD5.hex_md5("abc789"), server().user(OWNER).get("passwordMd5"));
        // A successful reset returns to the login screen, where the new password works.
        login = next(forget, LoginActivity.class);
        logIn(login, OWNER, "abc789", false);
        assertEquals(OWNER, server().tokens().get(SPUtils.getTK()));
    }

    @Test
    public void passwordIsChangedInSettings() {
        HomeActivity home = logIn(loginScreen(launch()), OWNER, "123456", false);
        click(home, R.id.iv_shezhi);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.r_update_pwd);
        UpdatePwdActivity update = next(setting, UpdatePwdActivity.class);
        type(update, R.id.edt_zhuce_oldmima, "123456");
        type(update, R.id.edt_zhuce_mima, "xyz987");
        type(update, R.id.edt_zhuce_querenmima, "xyz987");
        // Saving stores the MD5 of the new password on the server and sends the user back to the
        // login screen.
        click(update, R.id.tv_zhuce_queding);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.hex_md5("xyz987"), server().user(OWNER).get("passwordMd5"));

        LoginActivity login = next(update, LoginActivity.class);
        // The old password no longer logs in.
        enter(login, OWNER, "123456", false);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** The list of remembered accounts that 切换账号 drops down. */
    private ListView accounts(LoginActivity login) {
        // Opens the drop-down; the test fails here unless the popup is showing.
        click(login, R.id.tv_qiehuan);
        // Robolectric's application shadow records the most recently shown popup window.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.listview);
    }
}
