package com.taltevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.login.BusinessActivity;
import com.taltevio.app.login.BusinessOneActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.webview.MyWebView;

import org.junit.Test;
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

    private static final String NEW_PHONE = "13700000001";

    @Test
    public void salesmanSignsUpWithIdCardPicturesAndLogsIn() throws IOException {
        LoginActivity login = loginScreen(launch());
        click(login, R.id.tv_register);
        BusinessOneActivity one = next(login, BusinessOneActivity.class);
        type(one, R.id.edt_zhuce_zhanghao, "13900000002");
        click(one, R.id.lay_shoujizhaohui_huoquyanzhengma);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(one, R.id.edt_zhuce_zhanghao, NEW_PHONE);
        click(one, R.id.lay_shoujizhaohui_huoquyanzhengma);
        String code = server().lastVerCode(NEW_PHONE);
        assertNotNull(code);
        type(one, R.id.edt_zhuce_mima, "sale88");
        type(one, R.id.edt_zhuce_yanzhengma, wrong(code));
        click(one, R.id.tv_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotStarted(one, BusinessActivity.class);

        type(one, R.id.edt_zhuce_yanzhengma, code);
        click(one, R.id.tv_next);
        BusinessActivity sign = next(one, BusinessActivity.class);
        type(sign, R.id.et_name, "赵敏");
        click(sign, R.id.rl_select_address);
        region(sign, "浙江省", "杭州市", "西湖区");
        type(sign, R.id.et_detail_address, "文一路8号");
        picture(sign, R.id.r_zhengmian);
        picture(sign, R.id.r_fanmian);
        click(sign, R.id.r_xieyi);
        assertEquals(MyWebView.class.getName(), Shadows.shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) sign.findViewById(R.id.cb_reg)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.cb_new_reg)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.cb_reg_chaoji)).setChecked(true);
        type(sign, R.id.edt_tuijianma, "WQ2001");
        click(sign, R.id.tv_zhuce_queding);

        Map<String, Object> user = server().user(NEW_PHONE);
        assertEquals("3", user.get("userRole"));
        assertEquals("赵敏", user.get("name"));
        assertEquals(MD5.hex_md5("sale88"), user.get("passwordMd5"));
        assertEquals("杭州市", user.get("city"));
        JSONObject sent = server().lastRequest("user/salesRegister.json");
        assertEquals(2, sent.getJSONArray("picList").size());
        assertEquals(uploaded(0), sent.getJSONArray("picList").getJSONObject(0).getString("picAddress"));
        assertEquals(uploaded(1), sent.getJSONArray("picList").getJSONObject(1).getString("picAddress"));

        login = next(sign, LoginActivity.class);
        logIn(login, NEW_PHONE, "sale88", true);
        assertEquals(NEW_PHONE, server().tokens().get(SPUtils.getTK()));
        assertEquals("2", SPUtils.getSValues("type"));
    }

    /** The screen asked for no other screen of the type since the last one taken. */
    private static void assertNotStarted(Activity from, Class<?> type) {
        Intent last = Shadows.shadowOf(from).peekNextStartedActivity();
        assertTrue(last == null || last.getComponent() == null || !type.getName().equals(last.getComponent().getClassName()));
    }

    /** Path of the n-th picture the server keeps. */
    private String uploaded(int n) {
        synchronized (server().data()) {
            return server().data().list("uploads").get(n).getString("path");
        }
    }

    /** The code differs from the one sent in its last digit. */
    private static String wrong(String code) {
        return code.substring(0, 5) + (code.endsWith("0") ? "1" : "0");
    }

    /** The region picker was opened; the screen receives what SelectPlaceActivity returns for the choice. */
    private void region(Activity screen, String province, String city, String area) {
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
        click(screen, slot);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }
}
