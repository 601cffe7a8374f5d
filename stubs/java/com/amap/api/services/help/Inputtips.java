// Stand-in for AMap's input-tips service (not served here): opens no connection; a request calls back, on the main thread, with the typed keyword as the one tip, placed at the current point of the map the screen shows (none for an empty keyword).
package com.amap.api.services.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers code 1000; the keyword stands at the map's camera target, (0, 0) when the screen shows no map. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        if (!keyword.isEmpty()) {
            LatLng at = new LatLng(0, 0);
            MapView map = context instanceof Activity ? find(((Activity) context).getWindow().getDecorView()) : null;
            if (map != null) {
                at = map.getMap().getCameraPosition().target;
            }
            String city = query.getCity() == null ? "" : query.getCity();
            tips.add(new Tip("tip-" + at.latitude + "," + at.longitude, keyword, city, "", new LatLonPoint(at.latitude, at.longitude)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    private static MapView find(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView map = find(((ViewGroup) view).getChildAt(i));
                if (map != null) {
                    return map;
                }
            }
        }
        return null;
    }
}
