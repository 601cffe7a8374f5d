/*
 * Checks three app-wide behaviours that the screens rely on. A failed login request shows an error
 * toast and stores no token, prices are formatted, and Alipay result strings are parsed.
 */
package com.taltevio.app;

import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.PayResult;
import com.taltevio.app.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Rules of the app's own base classes that the screens rest on. */
public class CoreRulesTest extends AppTestBase {

    @Test
    public void aServerThatCannotBeReachedIsToldToTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Stopping the server before the tap makes the login request fail, so the error path runs
        // instead of a normal reply.
        server().stop();
        type(login, R.id.edt_dengru_zhanghao, "13800000001");
        type(login, R.id.edt_dengru_mima, "123456");
        login.findViewById(R.id.lay_dengru_dengru).performClick();
        waitFor(() -> "数据请求异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.getTK());
    }

    @Test
    public void pricesRoundHalfCentsUp() {
        // The value 2.675 becomes 2.68, so a third-decimal 5 rounds the cent up rather than to
        // even.
        assertEquals("2.68", MyUtils.format1("2.675"));
    }

    @Test
    public void alipayAnswersAreReadByKey() {
        // Each value sits in braces after its key, and semicolons separate the pairs. Semicolons
        // inside the braces stay part of the value, as the result value shows.
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=1;total=0.01}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=1;total=0.01", paid.getResult());
        assertEquals("", new PayResult("memo={}").getResultStatus());
    }
}
