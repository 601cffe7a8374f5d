/*
 * Checks that the navigation screen reads a start and an end point from four string extras and
 * hands them to the AMap navigation page as a route. It also checks that the screen then closes
 * itself.
 */
package com.taltevio.app;

import android.content.Intent;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.taltevio.app.map.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends AppTestBase {

    @Test
    public void theTwoPointsGoToTheRoutePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("starlat", "30.25").putExtra("starlon", "120.16")
                .putExtra("endlat", "30.27").putExtra("endlon", "120.13");
        // setup() runs create, start and resume, so the route has already been handed over when
        // get() returns.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        AmapNaviParams route = AmapNaviPage.getInstance().getLastRouteParams();
        // A delta of zero works because each extra parses to exactly the same double as the
        // literal it is compared with.
        assertEquals(30.25, route.getStart().getCoordinate().latitude, 0);
        assertEquals(120.16, route.getStart().getCoordinate().longitude, 0);
        assertEquals(30.27, route.getEnd().getCoordinate().latitude, 0);
        assertEquals(120.13, route.getEnd().getCoordinate().longitude, 0);
        assertTrue(navigation.isFinishing());
    }
}
