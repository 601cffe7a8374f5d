/*
 * Robolectric tests that drive each sign-up screen the way a user would, then check the toasts
 * shown, the records and requests kept by the fake server behind server(), and the login values
 * saved through SPUtils. Each test types into fields, clicks views and picks entries from popups.
 * Screens opened for a result (region picker, map picker, gallery) are answered by passing a
 * result intent back through the Robolectric shadow, so nothing outside the test process runs. A
 * verification code can only be read with lastVerCode after the code button has been clicked for
 * that number. Direct reads or writes of server().data() are done while holding that object's
 * lock.
 */
package com.taltevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.login.AgentRegisterActivity;
import com.taltevio.app.login.BusinessActivity;
import com.taltevio.app.login.BusinessOneActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.login.RegisterActivity;
import com.taltevio.app.login.StoreNextResigsterActivity;
import com.taltevio.app.login.StoreOneResigsterActivity;
import com.taltevio.app.login.StoreResigsterActivity;
import com.taltevio.app.map.Selcet_Map_Activity;
import com.taltevio.app.store.MyStoreActivity;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.webview.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign-up of salesmen, stores, customers and agents, each to the first login of the new account. */
public class RegisterTest extends AppTestBase {

    /**
     * Number each test signs up with; the tests rely on it not being registered yet, while
     * 13900000002 below is expected to be reported as already taken.
     */
    private static final String NEW_PHONE = "13700000001";

    @Test
    public void salesmanSignsUpWithIdCardPicturesAndLogsIn() throws IOException {
        // The first code request uses a number the server already knows, so it must be refused
        // with a toast and send no code.
        LoginActivity login = loginScreen(launch());
        click(login, R.id.tv_register);
        BusinessOneActivity one = next(login, BusinessOneActivity.class);
        type(one, R.id.edt_zhuce_zhanghao, "13900000002");
        click(one, R.id.lay_shoujizhaohui_huoquyanzhengma);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(one, R.id.edt_zhuce_zhanghao, NEW_PHONE);
        click(one, R.id.lay_shoujizhaohui_huoquyanzhengma);
        // Only valid after the click above, because lastVerCode reads the code the server recorded
        // for that request.
        String code = server().lastVerCode(NEW_PHONE);
        assertNotNull(code);
        type(one, R.id.edt_zhuce_mima, "sale88");
        // A code off by its last digit must be rejected by the server, leaving the screen in
        // place; assertNotStarted then checks that no BusinessActivity intent is waiting.
        type(one, R.id.edt_zhuce_yanzhengma, wrong(code));
        click(one, R.id.tv_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotStarted(one, BusinessActivity.class);

        type(one, R.id.edt_zhuce_yanzhengma, code);
        click(one, R.id.tv_next);
        BusinessActivity sign = next(one, BusinessActivity.class);
        type(sign, R.id.et_name, "赵敏");
        click(sign, R.id.rl_select_address);
        // The click on rl_select_address is expected to have opened the region picker, which
        // region answers with the three names.
        region(sign, "浙江省", "杭州市", "西湖区");
        type(sign, R.id.et_detail_address, "文一路8号");
        // The order of these two pictures is the order in which the request's picList entries are
        // compared with uploaded(0) and uploaded(1) below.
        picture(sign, R.id.r_zhengmian);
        picture(sign, R.id.r_fanmian);
        click(sign, R.id.r_xieyi);
        // getNextStartedActivity removes the MyWebView intent from the queue, so it is not seen by
        // later checks of started screens.
        assertEquals(MyWebView.class.getName(), Shadows.shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) sign.findViewById(R.id.cb_reg)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.cb_new_reg)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.cb_reg_chaoji)).setChecked(true);
        // The referral code is sent along with the three boxes ticked above.
        type(sign, R.id.edt_tuijianma, "WQ2001");
        click(sign, R.id.tv_zhuce_queding);

        // The stored password equals MD5.hex_md5 of the typed one, so the plain password never
        // appears in the record.
        Map<String, Object> user = server().user(NEW_PHONE);
        assertEquals("3", user.get("userRole"));
        assertEquals("赵敏", user.get("name"));
        assertEquals(MD5.hex_md5("sale88"), user.get("passwordMd5"));
        assertEquals("杭州市", user.get("city"));
        // lastRequest returns the body of the most recent salesRegister.json call, which has to
        // carry both ID-card pictures.
        JSONObject sent = server().lastRequest("user/salesRegister.json");
        assertEquals(2, sent.getJSONArray("picList").size());
        assertEquals(uploaded(0), sent.getJSONArray("picList").getJSONObject(0).getString("picAddress"));
        assertEquals(uploaded(1), sent.getJSONArray("picList").getJSONObject(1).getString("picAddress"));

        // A successful sign-up moves to the login screen; the saved token must map back to the new
        // number in the server's token table.
        login = next(sign, LoginActivity.class);
        logIn(login, NEW_PHONE, "sale88", true);
        assertEquals(NEW_PHONE, server().tokens().get(SPUtils.getTK()));
        assertEquals("2", SPUtils.getSValues("type"));
    }

    /** The n-th address row of the map picker. */
    private static View row(Selcet_Map_Activity map, int n) {
        // The adapter of the inner ListView counts header rows, so n is shifted by
        // getHeaderViewsCount; with one header, row 0 is adapter position 1. A null convertView
        // makes getView build a fresh row.
        ListView list = ((PullToRefreshListView) map.findViewById(R.id.lv)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    /** The screen asked for no other screen of the type since the last one taken. */
    private static void assertNotStarted(Activity from, Class<?> type) {
        // peekNextStartedActivity leaves the intent queued. The check passes when nothing was
        // started, when the intent names no component, or when it names another class.
        Intent last = Shadows.shadowOf(from).peekNextStartedActivity();
        assertTrue(last == null || last.getComponent() == null || !type.getName().equals(last.getComponent().getClassName()));
    }

    @Test
    public void storeSignsUpWithItsMapPointAndTheOwnerFindsIt() {
        LoginActivity login = loginScreen(launch());
        click(login, R.id.tv_dailiregister);
        StoreOneResigsterActivity one = next(login, StoreOneResigsterActivity.class);
        click(one, R.id.rl_select_store_type);
        // The store-type popup must offer three entries; choosing index 1 writes its name into
        // tv_select_store_type.
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals(3, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals("超市", ((TextView) one.findViewById(R.id.tv_select_store_type)).getText().toString());
        type(one, R.id.edt_zhuce_zhanghao, NEW_PHONE);
        type(one, R.id.edt_zhuce_mima, "shop66");
        type(one, R.id.et_store_name, "惠民超市");
        click(one, R.id.lay_shoujizhaohui_huoquyanzhengma);
        // Requesting the code must cause exactly one getByPhone.json lookup of the number.
        assertEquals(1, server().requestCount("user/getByPhone.json"));
        type(one, R.id.edt_zhuce_yanzhengma, server().lastVerCode(NEW_PHONE));
        click(one, R.id.tv_next);

        StoreResigsterActivity sign = next(one, StoreResigsterActivity.class);
        type(sign, R.id.et_linkmen, "钱进");
        click(sign, R.id.rl_select_address);
        region(sign, "浙江省", "杭州市", "拱墅区");
        type(sign, R.id.et_detail_address, "湖墅南路5号");
        ((CheckBox) sign.findViewById(R.id.cb_reg)).setChecked(true);
        type(sign, R.id.edt_tuijianma, "WQ2001");
        click(sign, R.id.tv_zhuce_queding);
        // Even with a region chosen, submitting without a map point must be refused before any
        // registerStore.json request is sent.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("user/registerStore.json"));

        click(sign, R.id.iv_diingwei);
        // Robolectric does not run the started activity, so the test builds the map picker itself
        // from the same intent, keeping whatever extras the sign screen put in it.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(sign).getNextStartedActivityForResult();
        Selcet_Map_Activity map = Robolectric.buildActivity(Selcet_Map_Activity.class, asked.intent).setup().get();
        settle();
        click(map, R.id.tv_right);
        // Confirming before any location is known must be refused.
        assertEquals("请选择正确地址！", ShadowToast.getTextOfLatestToast());
        // After a location fix, iv_loc and then iv_seach, the first row has to show province,
        // city, area and detail address joined with no separators.
        map.myListener.onMyLocationChange(fix(30.3172, 120.1551));
        click(map, R.id.iv_loc);
        click(map, R.id.iv_seach);
        assertTrue(shows(row(map, 0), "浙江省杭州市拱墅区湖墅南路5号"));
        click(map, R.id.tv_right);
        // The original request intent is passed back so the result is matched to the request made
        // by iv_diingwei.
        Shadows.shadowOf(sign).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(map).getResultIntent());
        settle();
        // With the point set, the same submit succeeds and both sign-up screens must finish.
        click(sign, R.id.tv_zhuce_queding);
        assertEquals("店铺注册成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
        assertTrue(one.isFinishing());

        Map<String, Object> owner = server().user(NEW_PHONE);
        assertEquals("2", owner.get("userRole"));
        JSONObject store = server().lastRequest("user/registerStore.json");
        // The coordinates reach the server as strings equal to the values of the fix.
        assertEquals("30.3172", store.getString("latitude"));
        assertEquals("120.1551", store.getString("longitude"));
        // The login screen opened at the start is reused; logIn with false is expected to end on
        // HomeActivity.
        HomeActivity home = logIn(login, NEW_PHONE, "shop66", false);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        ListView stores = ((PullToRefreshListView) mine.findViewById(R.id.lv)).getRefreshableView();
        // Header and footer rows are left out of the count, so exactly one store must be listed.
        assertEquals(1, stores.getAdapter().getCount() - stores.getHeaderViewsCount() - stores.getFooterViewsCount());
        assertTrue(shows(stores.getAdapter().getView(stores.getHeaderViewsCount(), null, stores), "惠民超市"));
        // The server's records are read under the same lock that sentCode uses for writing.
        synchronized (server().data()) {
            JSONObject kept = server().data().storesOf(server().data().userByPhone(NEW_PHONE)).get(0);
            assertEquals("2", kept.getString("auditStatus"));
            assertEquals("超市", kept.getString("shopTypeName"));
            // The store is linked to 13900000001, the account the test expects behind the referral
            // code WQ2001.
            assertEquals("13900000001", kept.getString("salesmanPhone"));
        }
    }

    @Test
    public void storeNextStepSendsLicenceAndStorefrontPictures() throws IOException {
        // Plants code 246810 for the number so the last store step can be opened directly with a
        // matching "yzm" extra, skipping the earlier two screens.
        sentCode(NEW_PHONE, "246810");
        // The extras stand in for what the earlier store screens pass forward, including the store
        // name, type id, region and coordinates.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), StoreNextResigsterActivity.class)
                .putExtra("phone", NEW_PHONE).putExtra("yzm", "246810").putExtra("psw", "shop77")
                .putExtra("store_name", "乐购副食").putExtra("shopTypeId", "3").putExtra("linkmen", "孙立")
                .putExtra("provice", "浙江省").putExtra("city", "杭州市").putExtra("area", "滨江区")
                .putExtra("detail_address", "江南大道9号").putExtra("mapaddress", "江南大道9号")
                .putExtra("lat", "30.2084").putExtra("lon", "120.2120").putExtra("pre", "");
        StoreNextResigsterActivity next = Robolectric.buildActivity(StoreNextResigsterActivity.class, extras).setup().get();
        // Without a licence picture in r_yingye the submit must be refused before any request.
        click(next, R.id.r_zhuce_queding);
        assertEquals("请上传营业执业照", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("user/registerStore.json"));

        // Four pictures in this order; shopPicList must hold four entries, its first with type 2,
        // and the store's pic is compared with uploaded(1).
        picture(next, R.id.r_yingye);
        picture(next, R.id.iv_one_store);
        picture(next, R.id.iv_two_store);
        picture(next, R.id.iv_three_store);
        click(next, R.id.r_zhuce_queding);
        assertEquals("店铺注册成功!", ShadowToast.getTextOfLatestToast());
        synchronized (server().data()) {
            JSONObject store = server().data().storesOf(server().data().userByPhone(NEW_PHONE)).get(0);
            assertEquals("乐购副食", store.getString("dpName"));
            assertEquals(4, store.getJSONArray("shopPicList").size());
            assertEquals(2, store.getJSONArray("shopPicList").getJSONObject(0).getIntValue("type"));
            assertEquals(uploaded(1), store.getString("pic"));
        }
        // Logging in through a freshly launched app shows that the password sent from this screen
        // was stored.
        logIn(loginScreen(launch()), NEW_PHONE, "shop77", false);
        assertEquals(NEW_PHONE, server().tokens().get(SPUtils.getTK()));
    }

    @Test
    public void customerSignsUpAndIsLoggedIn() {
        // Built without extras, so the customer screen starts empty.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edt_zhuce_zhanghao, NEW_PHONE);
        click(reg, R.id.lay_shoujizhaohui_huoquyanzhengma);
        assertEquals("获取验证码成功,请注意查收!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edt_zhuce_yanzhengma, server().lastVerCode(NEW_PHONE));
        type(reg, R.id.edt_zhuce_mima, "buy123");
        // The confirmation differs from the password by its last character, which must stop the
        // request.
        type(reg, R.id.edt_zhuce_querenmima, "buy124");
        ((CheckBox) reg.findViewById(R.id.cb_reg)).setChecked(true);
        click(reg, R.id.tv_zhuce_queding);
        assertEquals("您输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/personal/register"));

        type(reg, R.id.edt_zhuce_querenmima, "buy123");
        click(reg, R.id.tv_zhuce_queding);
        // Customer accounts are stored with levelGroup 23, and the user id is saved locally as
        // usrId after the automatic login.
        assertEquals("23", server().user(NEW_PHONE).get("levelGroup"));
        assertEquals(MD5.hex_md5("buy123"), server().user(NEW_PHONE).get("passwordMd5"));
        next(reg, HomeActivity.class);
        assertEquals(NEW_PHONE, server().tokens().get(SPUtils.getTK()));
        assertEquals(server().user(NEW_PHONE).get("userId"), SPUtils.getSValues("usrId"));
    }

    @Test
    public void agentChoosesTypeAndRoleSignsUpAndIsLoggedIn() {
        AgentRegisterActivity reg = Robolectric.buildActivity(AgentRegisterActivity.class).setup().get();
        // The role list depends on the agent type, so opening it before a type is chosen must show
        // a toast and send no levelList request.
        click(reg, R.id.r_agent);
        assertEquals("请选择代理类型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/level/levelList"));

        type(reg, R.id.edt_zhuce_zhanghao, NEW_PHONE);
        click(reg, R.id.lay_shoujizhaohui_huoquyanzhengma);
        click(reg, R.id.r_type);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        // Two agent types; choosing index 1 loads three roles, of which index 2 must show 省级经销商
        // and index 0 sets tv_agmentname to 县级经销商.
        assertEquals(2, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        click(reg, R.id.r_agent);
        ListView roles = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals(3, roles.getAdapter().getCount());
        assertTrue(shows(roles.getAdapter().getView(2, null, roles), "省级经销商"));
        roles.getAdapter().getView(0, null, roles).performClick();
        assertEquals("县级经销商", ((TextView) reg.findViewById(R.id.tv_agmentname)).getText().toString());
        type(reg, R.id.edt_zhuce_yanzhengma, server().lastVerCode(NEW_PHONE));
        type(reg, R.id.edt_zhuce_mima, "agent9");
        type(reg, R.id.edt_zhuce_querenmima, "agent9");
        ((CheckBox) reg.findViewById(R.id.cb_reg)).setChecked(true);
        click(reg, R.id.tv_zhuce_queding);

        Map<String, Object> agent = server().user(NEW_PHONE);
        // Role and level choices are saved as userRole 3, levelGroup 21 and the role name as
        // userLevelStr.
        assertEquals("3", agent.get("userRole"));
        assertEquals("21", agent.get("levelGroup"));
        assertEquals("县级经销商", agent.get("userLevelStr"));
        next(reg, HomeActivity.class);
        assertEquals(NEW_PHONE, server().tokens().get(SPUtils.getTK()));
    }

    @Test
    public void mapPickerReturnsThePointOfTheDeviceLocation() {
        // Built without extras, unlike the store flow, so no address is given in advance.
        Selcet_Map_Activity map = Robolectric.buildActivity(Selcet_Map_Activity.class).setup().get();
        settle();
        // Searching with no keyword must be refused.
        click(map, R.id.iv_seach);
        assertEquals("请输入搜索关键字!", ShadowToast.getTextOfLatestToast());
        // With no address to search, the fix itself is listed as "lat,lon" with six decimals:
        // 30.2791 becomes "30.279100".
        map.myListener.onMyLocationChange(fix(30.2791, 120.1302));
        settle();
        assertTrue(shows(row(map, 0), "30.279100,120.130200"));
        row(map, 0).performClick();
        click(map, R.id.tv_right);
        Intent picked = Shadows.shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(map).getResultCode());
        // The address extra keeps the six-decimal text, while lat and lon return the shorter form
        // of the fix, for example "30.2791".
        assertEquals("30.279100,120.130200", picked.getStringExtra("address"));
        assertEquals("30.2791", picked.getStringExtra("lat"));
        assertEquals("120.1302", picked.getStringExtra("lon"));
    }

    /** The SMS code the server sent to the phone, as getVerCode keeps it. */
    private void sentCode(String phone, String code) {
        // The entry has the same shape getVerCode keeps: the code plus the type
        // registerMobileValidCode, stored under the phone number.
        JSONObject sent = new JSONObject();
        sent.put("code", code);
        sent.put("type", "registerMobileValidCode");
        synchronized (server().data()) {
            server().data().verCodes.put(phone, sent);
        }
    }

    /** The code differs from the one sent in its last digit. */
    private static String wrong(String code) {
        // Keeps the first five characters and swaps the last: "246810" becomes "246811" and
        // "135797" becomes "135790"; a code shorter than five characters makes substring throw.
        return code.substring(0, 5) + (code.endsWith("0") ? "1" : "0");
    }

    /** The region picker was opened; the screen receives what SelectPlaceActivity returns for the choice. */
    private void region(Activity screen, String province, String city, String area) {
        // The intent must name SelectPlaceActivity; the answer carries the names under pnm, cnm
        // and anm.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectPlaceActivity.class.getName(), asked.intent.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("pnm", province).putExtra("cnm", city).putExtra("anm", area);
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, chosen);
        settle();
    }

    /** Taps the picture slot, picks 相册 in its popup and hands back a picture from the gallery. */
    private void picture(Activity screen, int slot) throws IOException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The slot's popup must offer item_popupwindows_Photo, which has to start an ACTION_PICK
        // request.
        click(screen, slot);
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40 by 30 JPEG at quality 90 is written to a temp file so the screen receives a
        // file Uri that can be decoded.
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }
}
