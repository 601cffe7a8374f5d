package com.taltevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.Constans;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buying path: cart, confirm order, pay. */
public class OrderTest extends AppTestBase {

    private static final String OWNER = "13800000001";

    /** Puts SKUs with quantities into the user's cart on the server (sku, qty, sku, qty ...). */
    private void fillCart(String phone, int... skuQty) {
        synchronized (server().data()) {
            String userId = server().data().userByPhone(phone).getString("userId");
            for (int i = 0; i < skuQty.length; i += 2) {
                JSONObject line = new JSONObject();
                line.put("shopcartId", server().data().newId());
                line.put("goodsId", server().data().goodsOfSku(skuQty[i]).getString("goodsId"));
                line.put("skuId", skuQty[i]);
                line.put("qty", skuQty[i + 1]);
                line.put("siteId", server().site(phone));
                server().data().cart(userId).add(line);
            }
        }
    }

    /** The cart tab's row views, in list order. */
    private View cartRow(HomeActivity home, int row) {
        ListView list = ((PullToRefreshListView) tab(home).findViewById(R.id.lv_list)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    private int qty(String phone, int skuId) {
        for (Map<String, Object> line : server().cart(phone)) {
            if (((Number) line.get("skuId")).intValue() == skuId) return ((Number) line.get("qty")).intValue();
        }
        return 0;
    }

    @Test
    public void cartGroupsByActivityEditsDeletesAndKeepsTheStoreMinimum() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        fillCart(OWNER, 1011, 2, 1012, 1, 1041, 1);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        View cart = tab(home);
        assertTrue(shows(cartRow(home, 0), "普通商品") && shows(cartRow(home, 2), "每日特供"));
        // All selected: 66*2 + 30 + 118 (the daily offer at its activity price) = 280, below the store's 300.
        assertTrue(shows(cart, "280.00"));
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // what logging in and the tabs asked for
        }
        click(home, R.id.r);
        assertEquals("请您先凑单!", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        cartRow(home, 0).findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals(3, qty(OWNER, 1011));
        assertTrue(shows(tab(home), "346.00"));

        // Below the start quantity the row offers to delete the line.
        cartRow(home, 1).findViewById(R.id.iv_reduce).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(0, qty(OWNER, 1041));
        assertEquals(2, server().cart(OWNER).size());

        click(home, R.id.r);
        Intent confirm = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("type", 0));
        assertEquals("316.00", confirm.getStringExtra("total"));

        // 清空购物车
        click(home, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(server().cart(OWNER).isEmpty());
    }
}
