/*
 * Keeps one shared instance, made on first request and tied to the first Context it is given. Also
 * offers a static helper that colours every regex match in a text, and registers a push alias.
 * setAlias only posts a message; the Handler then calls JPushInterface.setAliasAndTags with the
 * shared callback. When the result code is 6002, the callback posts the same alias again a minute
 * later, so registration repeats until another code comes back.
 */
package com.taltevio.app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Comment {
    static Comment mComment;
    Context context;

    public Comment(Context context) {
        super();
        this.context = context;
    }

    /**
     * Later calls return the stored instance and ignore their context argument, so the instance
     * keeps whichever Context came first.
     */
    public static Comment getInstance(Context context) {
        if (mComment == null) {
            mComment = new Comment(context);
        }
        return mComment;
    }

    /**
     * The word is compiled as a regular expression, not matched literally, and an invalid pattern
     * returns the text with no colour. For text "abcab" and word "ab", spans cover 0–2 and 3–5.
     */
    public static SpannableString matcherSearchText(int color, String text, String word) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern;
        try {
            pattern = Pattern.compile(word);
        } catch (PatternSyntaxException e) {
            return ss;
        }
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Jpush alias
     */
    private static final int MSG_SET_ALIAS = 1001;


    public void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {
                case 0:
                    Log.i("TAG", "设置成功");
                    break;
                case 6002:
                    // The delay is 1000 * 60 = 60000 ms. Codes other than 0 and 6002 are neither
                    // logged nor retried.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }

    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:

                    // Tags are passed as null, so only the alias taken from the message object is
                    // sent.
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);


                    break;
                default:


                    break;

            }
        }

    };
}
