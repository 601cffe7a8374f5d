package com.taltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taltevio.app.Place.SelectPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

    @Test
    public void regionPickerWalksProvinceCityDistrict() {
        launch();
        Activity place = Robolectric.buildActivity(SelectPlaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPlaceActivity.class)).setup().get();
        settle();
        Intent result = pickPlace(place, 1, 0, 1);
        assertEquals("江苏省", result.getStringExtra("pnm"));
        assertEquals("南京市", result.getStringExtra("cnm"));
        assertEquals("鼓楼区", result.getStringExtra("anm"));
    }
}
