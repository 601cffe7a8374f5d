/*
 * Robolectric tests drive the wallet screens, starting from the balance on a logged-in user's home
 * tab. They cover the summary and record lists, setting a pay password, binding and deleting bank
 * cards, withdrawal, moving credit coins into the balance, and transfer to another account. Each
 * test opens the wallet through wallet(), then follows each click to the screen it starts with
 * next(). Results are checked twice: on the views, and on the test server's stored state read
 * through server() (money, commission, payPwdMd5 and the bankCards list). rows() builds list rows
 * straight from the adapter, and enter() taps digits on the latest popup window, which is the
 * pay-password pad.
 */
package com.taltevio.app;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.MD5;
import com.taltevio.app.wallet.AccountTransferActivity;
import com.taltevio.app.wallet.AddCarActivity;
import com.taltevio.app.wallet.CarListActivity;
import com.taltevio.app.wallet.CreditsActivity;
import com.taltevio.app.wallet.IntoCreditsActivity;
import com.taltevio.app.wallet.LastAccountTransferActivity;
import com.taltevio.app.wallet.MyWalletActivity;
import com.taltevio.app.wallet.SafeActivity;
import com.taltevio.app.wallet.SetPasswordActivity;
import com.taltevio.app.wallet.TransferActivity;
import com.taltevio.app.wallet.WalletDetailedActivity;
import com.taltevio.app.wallet.WithdrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wallet, from 我的's balance: summary and records, pay password, cards, withdrawal, transfers. */
public class WalletTest extends AppTestBase {

    /**
     * Phone numbers the tests log in as; OWNER and SALESMAN already have pay password 123456,
     * since a correct entry of it succeeds for both, while OWNER2 has none until
     * payPasswordIsSetWithTheSmsCode sets one.
     */
    private static final String OWNER = "13800000001";
    private static final String OWNER2 = "13800000002";
    /**
     * The only account logged in with the salesman flag true; its wallet carries a commission of
     * 520.00 that credit coins are drawn from.
     */
    private static final String SALESMAN = "13900000001";

    /**
     * One pass over every record list the wallet reaches, with the row counts and texts the server
     * data gives.
     */
    @Test
    public void summaryAndTheRecordsOfEachType() {
        MyWalletActivity wallet = wallet(SALESMAN, true);
        assertTrue(shows(wallet.findViewById(R.id.tv_commission), "¥ 520.00"));
        assertTrue(shows(wallet.findViewById(R.id.tv_price), "¥ 860.00"));
        // The summary list holds four records, the newest first, and the first is an outgoing
        // transfer of 20.00.
        assertEquals(4, rows(wallet).size());
        assertTrue(shows(rows(wallet).get(0), "转账给刘洋"));
        assertTrue(shows(rows(wallet).get(0), "¥20.00"));
        click(wallet, R.id.r_detail);
        // r_detail opens the full balance record list, whose fourth row is the credit-coin move
        // into the balance.
        List<View> balance = rows(next(wallet, WalletDetailedActivity.class));
        assertEquals(4, balance.size());
        assertTrue(shows(balance.get(3), "信用币转入余额"));
        click(wallet, R.id.r_xinyong);
        CreditsActivity credits = next(wallet, CreditsActivity.class);
        assertTrue(shows(credits.findViewById(R.id.tv_credit), "520.00"));
        // Commission records carry signed amounts, a spend as "-100.00" and an income as "+57.12".
        List<View> commission = rows(credits);
        assertEquals(3, commission.size());
        assertTrue(shows(commission.get(0), "-100.00"));
        assertTrue(shows(commission.get(1), "+57.12"));
        click(wallet, R.id.r_zhuangzhang);
        AccountTransferActivity transfer = next(wallet, AccountTransferActivity.class);
        // The transfer screen's right title button opens its transfer records, which hold both an
        // outgoing and an incoming transfer.
        click(transfer, R.id.tv_right);
        List<View> transfers = rows(next(transfer, TransferActivity.class));
        assertEquals(2, transfers.size());
        assertTrue(shows(transfers.get(1), "收到张伟的转账"));
    }

    @Test
    public void payPasswordIsSetWithTheSmsCode() {
        // OWNER2 has no pay password, so the first tap on next in withdrawal is refused with a
        // toast and the set-password screen is started.
        MyWalletActivity wallet = wallet(OWNER2, false);
        click(wallet, R.id.tv_tixian);
        WithdrawalsActivity withdraw = next(wallet, WithdrawalsActivity.class);
        click(withdraw, R.id.r_next);
        assertEquals("亲，您还没有设置密码", ShadowToast.getTextOfLatestToast());
        SetPasswordActivity set = next(withdraw, SetPasswordActivity.class);
        click(set, R.id.tv_faso);
        // The code is read from the server, which stored it when tv_faso asked for an SMS code.
        String code = server().lastVerCode(OWNER2);
        assertNotNull(code);
        type(set, R.id.et_password, "246810");
        type(set, R.id.et_quepassword, "246810");
        // Builds a wrong code by keeping the first five characters and swapping the last between 0
        // and 1; a six-character code "482730" becomes "482731", and "482731" becomes "482730".
        type(set, R.id.et_code, code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        click(set, R.id.lay_queding);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the server without any pay password.
        assertEquals(null, server().user(OWNER2).get("payPwdMd5"));

        type(set, R.id.et_code, code);
        click(set, R.id.lay_queding);
        assertTrue(set.isFinishing());
        // The server keeps the MD5 hex of the password, not the digits themselves.
        assertEquals(MD5.hex_md5("246810"), server().user(OWNER2).get("payPwdMd5"));
        click(wallet, R.id.tv_tixian);
        withdraw = next(wallet, WithdrawalsActivity.class);
        type(withdraw, R.id.et, "100");
        click(withdraw, R.id.r_next);
        // With a password set, 100 passes the minimum and the pad pops up instead of a toast.
        assertTrue(pad().isShowing());
    }

    @Test
    public void bankCardIsBoundListedAndDeleted() {
        MyWalletActivity wallet = wallet(OWNER, false);
        click(wallet, R.id.r_yinhangka);
        // The list screen is built from the intent the wallet started, and its controller is kept
        // so its lifecycle can be driven after a card is added.
        ActivityController<CarListActivity> shown = Robolectric.buildActivity(CarListActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup();
        settle();
        CarListActivity cards = shown.get();
        assertEquals(2, rows(cards).size());
        // A pull-up for more keeps two rows, so the server has no second page of cards.
        pullUp(cards);
        assertEquals(2, rows(cards).size());
        click(cards, R.id.r_car);
        AddCarActivity add = next(cards, AddCarActivity.class);
        // The verification request count is taken before the empty form is sent, to prove
        // validation stops it locally.
        int sent = server().requestCount("third/bankCard/verifyBankCard4");
        click(add, R.id.tv_zjyhk_queding);
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // No request was sent for the refused form.
        assertEquals(sent, server().requestCount("third/bankCard/verifyBankCard4"));
        type(add, R.id.et_zjyhk_chikaren, "张伟");
        type(add, R.id.et_zjyhk_kahao, "6228481001002468");
        type(add, R.id.et_zjyhk_shenfenzheng, "110101198503120011");
        type(add, R.id.et_zjyhk_shoujihaoma, OWNER);
        click(add, R.id.tv_zjyhk_queding);
        assertTrue(add.isFinishing());
        // On the server the owner now has three cards, the new one added to the two listed before.
        assertEquals(3, cards(OWNER).size());

        // Cycles the list screen through pause, stop, restart and resume, as when returning from
        // the add screen; after this it lists three cards.
        shown.pause().stop().restart().resume();
        settle();
        List<View> rows = rows(cards);
        assertEquals(3, rows.size());
        // The new card is listed last, with its bank name shown.
        assertTrue(shows(rows.get(2), "农业银行"));
        // Deleting the first card asks for confirmation; tv_ok in the latest dialog confirms it.
        rows.get(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        // The server and the list both drop back to two cards.
        assertEquals(2, cards(OWNER).size());
        assertEquals(2, rows(cards).size());
    }

    @Test
    public void withdrawalToTheChosenCard() {
        MyWalletActivity wallet = wallet(OWNER, false);
        click(wallet, R.id.tv_tixian);
        WithdrawalsActivity withdraw = next(wallet, WithdrawalsActivity.class);
        // The withdrawal screen shows the balance 1280.5 and the tail 1234 of the card it starts
        // with.
        assertTrue(shows(withdraw.findViewById(R.id.tv_meno), "1280.5"));
        assertTrue(shows(withdraw.findViewById(R.id.bank_name), "1234"));
        click(withdraw, R.id.r21);
        CarListActivity cards = next(withdraw, CarListActivity.class);
        rows(cards).get(1).performClick();
        // The picked card's result intent is handed back to the withdrawal screen as the framework
        // would on return; the screen then shows tail 9876.
        Shadows.shadowOf(withdraw).receiveResult(cards.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(cards).getResultIntent());
        assertTrue(shows(withdraw.findViewById(R.id.bank_name), "9876"));

        // Amounts below 100 and input that is not a number are refused with separate toasts before
        // the pad appears.
        type(withdraw, R.id.et, "50");
        click(withdraw, R.id.r_next);
        assertEquals("提现金额不能小于100", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et, ".");
        click(withdraw, R.id.r_next);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et, "200");
        click(withdraw, R.id.r_next);
        // A wrong pay password is refused, opens the set-password screen and leaves the balance
        // untouched.
        enter("654321");
        assertEquals("请重置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPasswordActivity.class.getName(), Shadows.shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1280.50", server().user(OWNER).get("money"));

        // The retry shows the pad again; 123456 withdraws 200, so 1280.50 − 200 = 1080.50.
        click(withdraw, R.id.r_next);
        enter("123456");
        assertEquals("1080.50", server().user(OWNER).get("money"));
        assertTrue(withdraw.isFinishing());
        // The finished withdrawal opens the balance records, newest first, naming the bank and
        // card tail.
        List<View> rows = rows(next(withdraw, WalletDetailedActivity.class));
        assertTrue(shows(rows.get(0), "提现到招商银行(尾号9876)"));
        assertTrue(shows(rows.get(0), "¥200.00"));
    }

    @Test
    public void creditCoinsMoveIntoTheBalance() {
        MyWalletActivity wallet = wallet(SALESMAN, true);
        click(wallet, R.id.tv_daikuan);
        IntoCreditsActivity into = next(wallet, IntoCreditsActivity.class);
        // The screen shows the commission 520.0 as the coins available.
        assertTrue(shows(into.findViewById(R.id.tv_meno), "520.0"));
        // A lone "." counts as no quantity.
        type(into, R.id.et, ".");
        click(into, R.id.r_next);
        assertEquals("请填写信用币数量", ShadowToast.getTextOfLatestToast());
        type(into, R.id.et, "120");
        click(into, R.id.r_next);
        enter("123456");
        assertTrue(into.isFinishing());
        // 120 coins move: commission 520 − 120 = 400, balance 860 + 120 = 980.
        assertEquals("400.00", server().user(SALESMAN).get("commission"));
        assertEquals("980.00", server().user(SALESMAN).get("money"));
    }

    @Test
    public void accountTransferToAnotherUser() {
        MyWalletActivity wallet = wallet(OWNER, false);
        click(wallet, R.id.r_zhuangzhang);
        AccountTransferActivity transfer = next(wallet, AccountTransferActivity.class);
        // An account the server does not know is refused before the amount screen.
        type(transfer, R.id.edt_zhanghao, "13700000009");
        click(transfer, R.id.r_next);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.edt_zhanghao, OWNER2);
        click(transfer, R.id.r_next);
        LastAccountTransferActivity last = next(transfer, LastAccountTransferActivity.class);
        // The amount screen shows the receiver's name, looked up from the account number.
        assertTrue(shows(last.findViewById(R.id.tv), "李娜"));
        type(last, R.id.et, ".");
        click(last, R.id.r_next);
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        type(last, R.id.et, "80.5");
        type(last, R.id.et_meno, "货款");
        click(last, R.id.r_next);
        enter("123456");
        // 80.5 leaves OWNER with 1280.50 − 80.50 = 1200.00, and brings OWNER2 to 436.50, so OWNER2
        // held 356.00 before.
        assertEquals("1200.00", server().user(OWNER).get("money"));
        assertEquals("436.50", server().user(OWNER2).get("money"));
        List<View> rows = rows(next(last, TransferActivity.class));
        // The record puts the memo after the receiver's name, and the amount is signed as
        // outgoing.
        assertTrue(shows(rows.get(0), "转账给李娜：货款"));
        assertTrue(shows(rows.get(0), "-80.50"));
    }

    @Test
    public void safetyOpensCardsAndPayPassword() {
        MyWalletActivity wallet = wallet(OWNER, false);
        // ima_shouye_soushuo is the button that opens the safety screen from the wallet.
        click(wallet, R.id.ima_shouye_soushuo);
        SafeActivity safe = next(wallet, SafeActivity.class);
        click(safe, R.id.r_bank);
        assertEquals(2, rows(next(safe, CarListActivity.class)).size());
        click(safe, R.id.r_password);
        next(safe, SetPasswordActivity.class);
    }

    /** Logs in and opens 我的钱包 from the balance on "我的". */
    private MyWalletActivity wallet(String phone, boolean salesman) {
        // Logs in and taps tv_money on the current home tab; settle() lets the click finish before
        // the started wallet is taken.
        HomeActivity home = loggedIn(phone, salesman);
        tab(home).findViewById(R.id.tv_money).performClick();
        settle();
        return next(home, MyWalletActivity.class);
    }

    /** The rows a screen's list shows. */
    private List<View> rows(Activity activity) {
        // Positions run from after the headers to before the footers, because the wrapped
        // adapter's count includes both. With one header, six entries and one footer, positions 1
        // to 4 give four rows. getView with no recycled view builds each row fresh, so rows count
        // even if never laid out.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private PopupWindow pad() {
        // The pay pad is a PopupWindow, so the latest one the application showed is taken.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the six digits on the pay-password pad. */
    private void enter(String digits) {
        // Key ids are indexed by digit, so c - '0' maps '0'…'9' to 0…9; tv_o is the 0 key.
        int[] keys = {R.id.tv_o, R.id.tv_yi, R.id.tv_er, R.id.tv_san, R.id.tv_si, R.id.tv_wu, R.id.tv_liu, R.id.tv_qi, R.id.tv_ba, R.id.tv_jiu};
        PopupWindow pad = pad();
        assertTrue(pad.isShowing());
        for (char c : digits.toCharArray()) {
            pad.getContentView().findViewById(keys[c - '0']).performClick();
            // Settling after each tap lets the sixth tap's submission and its server reply finish
            // before the caller checks.
            settle();
        }
    }

    private List<Map<String, Object>> cards(String phone) {
        // Walks the server's bankCards while holding the data object's lock, the same lock the
        // tests take before editing server data directly, and keeps the cards whose userId matches
        // the user's.
        synchronized (server().data()) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : server().data().list("bankCards")) {
                if (server().user(phone).get("userId").equals(c.get("userId"))) out.add(c);
            }
            return out;
        }
    }
}
