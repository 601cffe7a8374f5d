// Stand-in for AMap's input-tips service (not served here): opens no connection; an async request calls back nothing.
package com.amap.api.services.help;

import android.content.Context;

import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** There is no tips service here, so no answer ever comes. */
    public void requestInputtipsAsyn() {
    }
}
