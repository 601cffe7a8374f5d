/*
 * Clickable text span drawn without an underline that forwards taps to a callback. onSpanClick
 * must be called before any tap, because onClick invokes the callback unchecked.
 */
package com.taltevio.app.tool;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {

    private SpanClick spanClick;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);//去掉下划线
    }

    @Override
    public void onClick(View widget) {
        spanClick.click();
    }

    public void onSpanClick(SpanClick spanClick) {
        this.spanClick = spanClick;
    }

    public interface SpanClick {
        void click();
    }
}
