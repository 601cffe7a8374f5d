package com.taltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.personal.AddAddressActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.personal.TakeAddressActivity;
import com.taltevio.app.personal.UpdateAddressActivity;

import com.taltevio.app.Place.SelectPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Profile, addresses, messages, feedback, qualifications, authorisation, web pages and photo picker jobs. */
public class ProfileTest extends AppTestBase {

    private static final String OWNER = "13800000001";

    /** Province, city and district from the server's region list; the three names go back. */
    private Intent pickPlace(Activity place, int province, int city, int area) {
        pickRow(place, R.id.lv_province, province);
        pickRow(place, R.id.lv_city, city);
        pickRow(place, R.id.lv_xian, area);
        assertTrue(place.isFinishing());
        return Shadows.shadowOf(place).getResultIntent();
    }

    private void pickRow(Activity activity, int listId, int row) {
        ListView list = (ListView) activity.findViewById(listId);
        assertTrue(list.getAdapter().getCount() >= 2);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    /** The screen the given one started last, with its controller, so a test can take it through stop and start. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c;
    }

    /** Back from a screen it started: stop and start again, as when the other screen closes. */
    private void back(ActivityController<?> c) {
        c.pause().stop().restart().start().resume();
        settle();
    }

    private ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv)).getRefreshableView();
    }

    private View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private List<JSONObject> addresses() {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server().data()) {
            for (JSONObject a : server().data().list("addresses")) {
                if (a.getString("userId").equals("1001")) out.add(a);
            }
        }
        return out;
    }

    private void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    @Test
    public void addressesListAddEditDefaultDeleteAndPick() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.tv_address).performClick();
        ActivityController<TakeAddressActivity> takeC = open(home, TakeAddressActivity.class);
        TakeAddressActivity take = takeC.get();
        assertEquals(2, rows(take).getAdapter().getCount() - rows(take).getHeaderViewsCount() - rows(take).getFooterViewsCount());
        assertTrue(shows(row(rows(take), 0), "浙江省杭州市西湖区文三路100号"));

        click(take, R.id.rl_address);
        AddAddressActivity add = next(take, AddAddressActivity.class);
        click(add, R.id.r_save);
        assertEquals("收货人名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/address/add"));
        type(add, R.id.et_name, "王芳");
        type(add, R.id.et_phone, "13700000003");
        type(add, R.id.et_xiangxi, "中山路1号");
        click(add, R.id.tv_city);
        Activity place = next(add, SelectPlaceActivity.class);
        Shadows.shadowOf(add).receiveResult(place.getIntent(), Activity.RESULT_OK, pickPlace(place, 1, 0, 1));
        click(add, R.id.r_save);
        assertTrue(add.isFinishing());
        back(takeC);
        assertEquals(3, addresses().size());
        JSONObject added = addresses().get(2);
        assertEquals("江苏省南京市鼓楼区中山路1号", added.getString("province") + added.getString("city") + added.getString("area") + added.getString("address"));

        row(rows(take), 2).performClick();
        ActivityController<UpdateAddressActivity> editC = open(take, UpdateAddressActivity.class);
        UpdateAddressActivity edit = editC.get();
        assertEquals("王芳", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_xiangxi, "中山路2号");
        click(edit, R.id.r_save);
        assertTrue(edit.isFinishing());
        assertEquals("中山路2号", added.getString("address"));
        back(takeC);

        row(rows(take), 2).findViewById(R.id.tv_state).performClick();
        settle();
        assertEquals(3, added.getIntValue("status"));
        assertEquals(1, addresses().get(0).getIntValue("status"));
        assertTrue(shows(row(rows(take), 0), "中山路2号"));

        row(rows(take), 1).findViewById(R.id.r_delete).performClick();
        confirmDialog();
        assertEquals(2, addresses().size());
        assertEquals("702", addresses().get(0).getString("id"));
        assertEquals(2, rows(take).getAdapter().getCount() - rows(take).getHeaderViewsCount() - rows(take).getFooterViewsCount());

        Activity select = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)).setup().get();
        settle();
        row(rows(select), 1).performClick();
        assertTrue(select.isFinishing());
        AddressBean picked = (AddressBean) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("702", picked.getId());
    }
}
