// Stand-in for AMap's route/navigation page (not served here): opens nothing, keeps the last request for a test to read.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams lastRouteParams;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** No route service here: the request is only remembered. */
    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastRouteParams = params;
    }

    /** The params of the last showRouteActivity call, or null. */
    public AmapNaviParams getLastRouteParams() {
        return lastRouteParams;
    }
}
