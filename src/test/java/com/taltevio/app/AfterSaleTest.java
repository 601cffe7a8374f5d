/*
 * Robolectric tests for a logged-in store owner's orders and after-sales flows: paying,
 * cancelling, buying again, confirming receipt, rating wares, tracking, returns, refunds and
 * complaints. Each test clicks real views, follows the screen each click starts through next() or
 * the next started Intent, and checks the test server's records and requests. Counts and texts
 * such as nine orders or DD5001 at 252.00 come from the data the test server starts with. The
 * helpers at the end find a screen's own views outside list rows, look up an order under the
 * server's data lock, and write a small JPEG for the picture steps.
 */
package com.taltevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.agent.CustomerServiceActivity;
import com.taltevio.app.agent.CustomerServiceDetailActivity;
import com.taltevio.app.agent.OnlyRefundActivity;
import com.taltevio.app.agent.RefundSelectActivity;
import com.taltevio.app.agent.ReturnGoodsMoneyActivity;
import com.taltevio.app.agent.SumbitLogisticActivity;
import com.taltevio.app.complain.ComplainDetailActivity;
import com.taltevio.app.complain.ComplainRecordListActivity;
import com.taltevio.app.evaluate.EvaluateActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.MoreEvaluteActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.EvaluteActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectLogisticActivity;
import com.taltevio.app.returngoods.ReturnGoodActivity;
import com.taltevio.app.returngoods.ReturnListActivity;
import com.taltevio.app.util.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A store owner's orders and everything after delivery, each started from where the app offers it. */
public class AfterSaleTest extends AppTestBase {

    /**
     * The same owner account the login tests use; loggedIn(OWNER, false) gives each test the home
     * screen.
     */
    private static final String OWNER = "13800000001";

    /**
     * Covers all orders, then the status tabs, the pay and cancel buttons of an unpaid order, and
     * a reload when the order broadcast arrives.
     */
    @Test
    public void myOrdersListByTabPayOpensPaymentCancelAndReloadOnBroadcast() {
        // The all-orders entry lists nine orders, with an unpaid one in the first row.
        MyOrderActivity orders = open(loggedIn(OWNER, false), R.id.tv_allorder, MyOrderActivity.class);
        assertEquals(9, count(list(orders, R.id.lv_list)));
        assertTrue(shows(row(list(orders, R.id.lv_list), 0), "待付款"));

        // Switching tabs filters the list again: two orders await receipt and three await payment.
        click(orders, R.id.rl_wait_receive);
        assertEquals(2, count(list(orders, R.id.lv_list)));
        click(orders, R.id.rl_wait_pay);
        ListView unpaid = list(orders, R.id.lv_list);
        assertEquals(3, count(unpaid));
        // Paying starts PayActivity with the order number, the total and flag "0" as extras.
        row(unpaid, 0).findViewById(R.id.tv_pay_order).performClick();
        Intent pay = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("DD5001", pay.getStringExtra("orderNo"));
        assertEquals("252.00", pay.getStringExtra("priceSum"));
        assertEquals("0", pay.getStringExtra("flag"));

        // Cancelling asks for confirmation; after ok() the server gives order 5001 status 0, and
        // the unpaid tab shows one fewer.
        row(unpaid, 0).findViewById(R.id.tv_delete_order).performClick();
        ok();
        assertEquals(0, order("5001").getIntValue("orderStatus"));
        assertEquals(2, count(list(orders, R.id.lv_list)));

        // GOORDER makes the screen query the list again, exactly one more queryOrderList request.
        int before = server().requestCount("order/queryOrderList.json");
        orders.sendBroadcast(new Intent(Constans.GOORDER));
        settle();
        assertEquals(before + 1, server().requestCount("order/queryOrderList.json"));
    }

    /**
     * Buy again on a completed order fills the cart on the server, then home shows tab 2.
     */
    @Test
    public void buyAgainPutsTheLinesInTheCartAndOpensIt() {
        HomeActivity home = loggedIn(OWNER, false);
        MyOrderActivity orders = open(home, R.id.tv_allorder, MyOrderActivity.class);
        click(orders, R.id.rl_complete);
        row(list(orders, R.id.lv_list), 0).findViewById(R.id.tv_order_coming).performClick();
        ok();
        List<String> lines = new ArrayList<>();
        // Each cart line becomes "skuIdxqty", so the expected text lists both lines in server
        // order.
        for (java.util.Map<String, Object> line : server().cart(OWNER)) lines.add(line.get("skuId") + "x" + line.get("qty"));
        assertEquals("[2011x4, 1041x2]", lines.toString());
        // The order screen finishes itself after handing off.
        assertTrue(orders.isFinishing());
        // Home is started again, as when the user returns to it, and it then shows tab 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        assertEquals(2, Constans.mTabHost.getCurrentTab());
    }

    /**
     * Confirms receipt, rates both wares of the order, submits, and then finds the new comment on
     * the ware's comment list.
     */
    @Test
    public void confirmReceiptThenEvaluateTwoItems() {
        MyOrderActivity orders = open(loggedIn(OWNER, false), R.id.r_daishouhuo, MyOrderActivity.class);
        ListView shipped = list(orders, R.id.lv_list);
        assertEquals(2, count(shipped));
        // The second shipped row is order 5003; confirming gives it status 4 and removes it from
        // this tab.
        row(shipped, 1).findViewById(R.id.tv_finsh_order).performClick();
        ok();
        assertEquals(4, order("5003").getIntValue("orderStatus"));
        assertEquals(1, count(list(orders, R.id.lv_list)));

        click(orders, R.id.rl_evalute);
        // The first row awaiting evaluation is order 5003, and its two wares appear on the rating
        // screen.
        row(list(orders, R.id.lv_list), 0).findViewById(R.id.tv_evalute).performClick();
        EvaluateActivity evaluate = next(orders, EvaluateActivity.class);
        ListView wares = evaluate.findViewById(R.id.listview);
        assertEquals(2, wares.getAdapter().getCount());
        String[] texts = {"啤酒很新鲜", "瓜子很香"};
        for (int i = 0; i < 2; i++) {
            wares.getAdapter().getView(i, null, wares).findViewById(R.id.r_ping).performClick();
            EvaluteActivity one = next(evaluate, EvaluteActivity.class);
            // Confirming with no text is refused with a toast.
            click(one, R.id.r_queding);
            assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
            type(one, R.id.et_pinglun, texts[i]);
            // Only the first ware is given 3 stars; the second keeps the bar's starting rating.
            if (i == 0) ((RatingBar) one.findViewById(R.id.rat_eat)).setRating(3);
            click(one, R.id.r_queding);
            assertTrue(one.isFinishing());
        }
        // Reopening a rated ware and confirming again keeps its score.
        wares.getAdapter().getView(0, null, wares).findViewById(R.id.r_ping).performClick();
        click(next(evaluate, EvaluteActivity.class), R.id.r_queding);
        // Submitting moves the order to status 5 and stores one comment per ware.
        click(evaluate, R.id.r_pingjia);
        assertEquals(5, order("5003").getIntValue("orderStatus"));
        List<String> comments = new ArrayList<>();
        int grade = 0;
        // The comments list is walked while holding the data object's monitor, the same lock
        // order() takes.
        synchronized (server().data()) {
            for (JSONObject c : server().data().list("comments")) {
                if ("5003".equals(c.getString("orderId"))) comments.add(c.getString("goodsId") + ":" + c.getString("content"));
                if ("5003".equals(c.getString("orderId")) && "102".equals(c.getString("goodsId"))) grade = c.getIntValue("wareGrade");
            }
        }
        assertEquals("[102:啤酒很新鲜, 203:瓜子很香]", comments.toString());
        // The 3 stars given to ware 102 are stored as wareGrade 30.
        assertEquals(30, grade);

        // The ware's comments (as its product page opens them) now list the new one first.
        MoreEvaluteActivity ware = Robolectric.buildActivity(MoreEvaluteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreEvaluteActivity.class).putExtra("id", 203)).setup().get();
        // Lets the comment request finish before the list is read.
        settle();
        // The screen was built with id 203, the second ware, whose new comment must be in the
        // first row.
        assertTrue(shows(row(list(ware, R.id.lv_list), 0), "瓜子很香"));
    }

    /**
     * The detail of a shipped order shows its state, item count, total and wares; its logistics
     * screen shows the carrier and the tracking steps; and confirming receipt on the detail
     * updates the state.
     */
    @Test
    public void orderDetailShowsTheOrderTracksItAndConfirmsReceipt() {
        MyOrderActivity orders = open(loggedIn(OWNER, false), R.id.r_daishouhuo, MyOrderActivity.class);
        // Tapping the row itself, not one of its buttons, opens the order detail.
        row(list(orders, R.id.lv_list), 1).performClick();
        DingDanXiangQing detail = next(orders, DingDanXiangQing.class);
        assertEquals("等待买家收货", text(detail, R.id.tv_state));
        assertEquals("共5件", text(detail, R.id.tv_count));
        assertEquals("¥316.00", text(detail, R.id.tv_ddxq_zonge));
        assertTrue(shows(detail.findViewById(R.id.lv_ddxq_shangpin), "清泉冰爽啤酒"));
        // linearLayout1 is visible for an order awaiting receipt.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayout1).getVisibility());

        click(detail, R.id.tv_chakan);
        SelectLogisticActivity logistic = next(detail, SelectLogisticActivity.class);
        assertEquals("顺丰速运", text(logistic, R.id.tv_ckwl_laiyuan));
        ListView steps = logistic.findViewById(R.id.lv_ckwl);
        assertEquals(2, steps.getAdapter().getCount());
        assertTrue(shows(steps.getAdapter().getView(0, null, steps), "正在派送"));

        // The detail screen stays usable beneath the logistics screen. After confirming, its state
        // text and evaluate button change without the screen being reopened.
        click(detail, R.id.tv_queding);
        ok();
        assertEquals(4, order("5003").getIntValue("orderStatus"));
        assertEquals("待评价", text(detail, R.id.tv_state));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_evalute).getVisibility());
    }

    /**
     * Returns one item of an order with a reason and a picture, then finds the request in the
     * return records and withdraws it.
     */
    @Test
    public void returnGoodsWithAPictureThenWithdrawFromTheRecord() throws Exception {
        MyOrderActivity orders = open(loggedIn(OWNER, false), R.id.r_daipingjia, MyOrderActivity.class);
        row(list(orders, R.id.lv_list), 0).performClick();
        DingDanXiangQing detail = next(orders, DingDanXiangQing.class);
        // The return button on the detail of an order awaiting evaluation opens the return screen
        // with its two lines.
        click(detail, R.id.tv_apply_tuikuan);
        ReturnGoodActivity ret = next(detail, ReturnGoodActivity.class);
        ListView lines = ret.findViewById(R.id.listview);
        assertEquals(2, lines.getAdapter().getCount());
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_return).performClick();
        // The return button on a line opens a dialog for the quantity, the reason and a picture.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_number)).setText("1");
        dialog.findViewById(R.id.tv_two_type).performClick();
        AdapterView<?> reasons = dialog.findViewById(R.id.listview);
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.tv_word).performClick();
        // Delivers a picked image as an activity result with request code 6 and a file URI; once
        // pending work has run, Constans.publish_pics holds one path.
        Shadows.shadowOf(ret).callOnActivityResult(6, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        settle();
        assertEquals(1, Constans.publish_pics.size());
        // Confirming the dialog, then submitting and confirming, sends the return along with the
        // uploaded picture.
        dialog.findViewById(R.id.r_dlg_ok).performClick();
        click(ret, R.id.tv_sumbit);
        ok();
        // The first record in the server's returns list is this request: order 5004 at 238.00,
        // with the picture stored under "upload/".
        JSONObject record;
        synchronized (server().data()) {
            record = server().data().list("returns").get(0);
        }
        assertEquals("5004", record.getString("orderId"));
        assertEquals("238.00", record.getString("applyReturnAmount"));
        assertTrue(record.getJSONArray("details").getJSONObject(0).getString("returnFile").startsWith("upload/"));

        // The records screen shows the return under its returnNo, with the reason in its nested
        // item list.
        click(ret, R.id.tv_right);
        ReturnListActivity records = next(ret, ReturnListActivity.class);
        ListView shown = records.findViewById(R.id.listview);
        View head = shown.getAdapter().getView(0, null, shown);
        assertTrue(shows(head, record.getString("returnNo")));
        ListView items = head.findViewById(R.id.listview);
        assertTrue(shows(items.getAdapter().getView(0, null, items), "退货原因: 商品破损"));
        // Withdrawing sets closeStatus to 1. The check reads the record object taken earlier, so
        // it relies on the server changing records in place.
        head.findViewById(R.id.tv_cancel).performClick();
        ok();
        assertEquals(1, record.getIntValue("closeStatus"));
    }

    /**
     * Requests a refund without a return, first checking that a missing reason is refused, and
     * then finds it listed as awaiting refund in after-sales.
     */
    @Test
    public void refundWithAReasonAndAPictureIsListedInAfterSales() throws Exception {
        HomeActivity home = loggedIn(OWNER, false);
        // The selection screen is started with the extras for order DD5002 and status "4".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSelectActivity.class)
                .putExtra("dingdanhao", "DD5002").putExtra("status", "4").putExtra("orderId", "5002");
        RefundSelectActivity select = Robolectric.buildActivity(RefundSelectActivity.class, intent).setup().get();
        settle();
        // This order offers the refund-only option.
        assertEquals(View.VISIBLE, select.findViewById(R.id.r_tuikuan).getVisibility());
        click(select, R.id.r_tuikuan);
        OnlyRefundActivity refund = next(select, OnlyRefundActivity.class);
        // outside() takes the screen's own tv_price and skips any inside list rows.
        assertEquals("￥302.00", ((TextView) outside(refund, R.id.tv_price)).getText().toString());
        click(refund, R.id.r_queding);
        // Without a reason the refund is refused and nothing reaches the server.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/order/orderRefundApply"));

        outside(refund, R.id.tv_name).performClick();
        // The reasons are in the latest popup; row 1 is "不喜欢/买后悔了", as the request check below
        // shows.
        ListView reasons = (ListView) popup().getContentView().findViewById(R.id.listview);
        reasons.getAdapter().getView(1, null, reasons).performClick();
        type(refund, R.id.et_content, "不要了");
        // The picture path is put into publish_pics directly, and the screen is then given a
        // TAKE_PIC_XC result with no data.
        Constans.publish_pics.add(picture().getPath());
        Shadows.shadowOf(refund).callOnActivityResult(Constans.TAKE_PIC_XC, Activity.RESULT_OK, null);
        click(refund, R.id.r_queding);
        assertTrue(refund.isFinishing());
        JSONObject request = server().lastRequest("web/asset/order/orderRefundApply");
        assertEquals("不喜欢/买后悔了", request.getString("applyExp"));
        // The request carries the chosen reason text and tp "2".
        assertEquals("2", request.getString("tp"));

        CustomerServiceActivity service = open(home, R.id.r_tuikuan, CustomerServiceActivity.class);
        ListView rows = list(service, R.id.lv);
        // After-sales now lists three entries, with this refund second and awaiting refund.
        assertEquals(3, count(rows));
        assertTrue(shows(row(rows, 1), "DD5002"));
        assertTrue(shows(row(rows, 1), "待退款"));
    }

    /**
     * Makes a partial return of one ware of DD5003, then sends the goods back for an approved
     * return and sees it move to awaiting refund.
     */
    @Test
    public void returnAWholeOrderAndSendTheGoodsBack() {
        HomeActivity home = loggedIn(OWNER, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSelectActivity.class)
                .putExtra("dingdanhao", "DD5003").putExtra("status", "5").putExtra("orderId", "5003");
        RefundSelectActivity select = Robolectric.buildActivity(RefundSelectActivity.class, intent).setup().get();
        settle();
        click(select, R.id.r_bufen);
        ReturnGoodsMoneyActivity partial = next(select, ReturnGoodsMoneyActivity.class);
        ListView wares = partial.findViewById(R.id.lv_ddxq_shangpin);
        // Only the second ware is checked.
        wares.getAdapter().getView(1, null, wares).findViewById(R.id.iv_check).performClick();
        outside(partial, R.id.tv_name).performClick();
        ListView reasons = (ListView) popup().getContentView().findViewById(R.id.listview);
        reasons.getAdapter().getView(0, null, reasons).performClick();
        click(partial, R.id.r_queding);
        assertTrue(partial.isFinishing());
        // Each detail id is sent followed by a comma, so the one checked ware, 500302, gives
        // "500302,".
        assertEquals("500302,", server().lastRequest("web/asset/order/orderReturnApply").getString("orderDetailIdArr"));

        CustomerServiceActivity service = open(home, R.id.r_tuikuan, CustomerServiceActivity.class);
        ListView rows = list(service, R.id.lv);
        assertEquals(3, count(rows));
        // The third after-sales entry, DD5005, is an approved return waiting for the goods.
        View returned = row(rows, 2);
        assertTrue(shows(returned, "DD5005"));
        assertTrue(shows(returned, "待退货"));
        returned.findViewById(R.id.tv_select_logistic).performClick();
        CustomerServiceDetailActivity detail = next(service, CustomerServiceDetailActivity.class);
        assertEquals("平台已通过退货退款申请", text(detail, R.id.tv_state));
        // r19 opens the form for the courier and the tracking number.
        click(detail, R.id.r19);
        SumbitLogisticActivity send = next(detail, SumbitLogisticActivity.class);
        click(send, R.id.tv_select);
        ListView couriers = (ListView) popup().getContentView().findViewById(R.id.listview);
        couriers.getAdapter().getView(1, null, couriers).performClick();
        type(send, R.id.et_bianma, "ZT9000001");
        // Sending closes the form; reopening after-sales then shows the entry as awaiting refund.
        click(send, R.id.tv_send);
        assertTrue(send.isFinishing());

        service = open(home, R.id.r_tuikuan, CustomerServiceActivity.class);
        assertTrue(shows(row(list(service, R.id.lv), 2), "待退款"));
    }

    /**
     * Files a complaint about an order with two labels and a picture, then opens the complaint
     * records with their replies.
     */
    @Test
    public void complaintWithLabelsAndAPictureIsListedWithTheReplies() throws Exception {
        MyOrderActivity orders = open(loggedIn(OWNER, false), R.id.r_daipingjia, MyOrderActivity.class);
        row(list(orders, R.id.lv_list), 0).performClick();
        DingDanXiangQing detail = next(orders, DingDanXiangQing.class);
        click(detail, R.id.tv_right);
        ComplainDetailActivity complain = next(detail, ComplainDetailActivity.class);
        AdapterView<?> labels = complain.findViewById(R.id.gv_label);
        assertEquals(4, labels.getAdapter().getCount());
        labels.getAdapter().getView(0, null, labels).performClick();
        // The labels at positions 0 and 2 are selected.
        labels.getAdapter().getView(2, null, labels).performClick();
        type(complain, R.id.edt_content, "司机态度不好");
        type(complain, R.id.edt_name, "张伟");
        type(complain, R.id.edt_phone, OWNER);
        Constans.publish_pics.add(picture().getPath());
        click(complain, R.id.r_queding);
        assertTrue(complain.isFinishing());
        JSONObject sent = server().lastRequest("crm/complaint/addComplaint.json");
        // The selected labels are sent as "1,3", their ids joined by commas.
        assertEquals("1,3", sent.getString("complaintLabelId"));
        // The picture is uploaded first, and its stored path is sent in pics.
        assertTrue(sent.getJSONArray("pics").getString(0).startsWith("upload/"));

        // The complaint records are opened from the order list's right-hand action.
        click(orders, R.id.tv_right);
        ComplainRecordListActivity records = next(orders, ComplainRecordListActivity.class);
        ListView rows = list(records, R.id.lv_list);
        assertEquals(3, count(rows));
        assertTrue(shows(row(rows, 0), "投诉:司机态度不好"));
        // The new complaint comes first with no reply yet, while the third entry shows a reply.
        assertTrue(shows(row(rows, 0), "回复: 暂无回复"));
        assertTrue(shows(row(rows, 2), "回复: 已补发一箱"));
    }

    // ---- helpers ----

    /** The view with the id that is the screen's own, not one in a list row. */
    private static View outside(Activity activity, int id) {
        // Throws IndexOutOfBoundsException when no such view exists; when there are several, the
        // first one found depth-first is returned.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        // Children of AdapterViews are not searched, so views with the same id inside list or grid
        // rows are skipped.
        if (view instanceof android.view.ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * Searches the server's orders in turn while holding the data lock; an unknown id fails the
     * test with AssertionError.
     */
    private JSONObject order(String orderId) {
        synchronized (server().data()) {
            for (JSONObject o : server().data().orders) {
                if (o.getString("orderId").equals(orderId)) return o;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** A picture in the app's files, as the camera or album leaves one. */
    private static File picture() throws Exception {
        // Each call creates a new, uniquely named file in the app's cache directory.
        File file = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x8 bitmap compressed to JPEG at quality 90 is enough to make a valid image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
