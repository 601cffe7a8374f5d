/*
 * Asks the server whether the wallet has a payment password and passes the answer to the Result
 * callback. A reply counts as yes only when it reports success and its data is true. Empty or
 * unparseable replies, and replies of any other shape, give false.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询钱包是否设置过支付密码
 */
public class WalletPassword {

    private static WalletPassword instance;

    public static WalletPassword getinstance() {
        if (instance == null) {
            instance = new WalletPassword();
        }
        return instance;
    }

    /**
     * 向服务器查询（Constans.queryCheckPayPaw），回答 {state 或 code "10000", data: true/false}，
     * 结果通过 result.sucess(是否设置过支付密码) 返回；请求失败时回答 false。
     */
    public static void initSp(String token, Context context, final Result result) {
        // A new MyPostUtil is used for each call, with the token as its only parameter.
        MyPostUtil util = new MyPostUtil("post");
        util.pS("token", token);
        util.post(Constans.queryCheckPayPaw, new MyPostUtil.OnJsonResultListener() {
            @Override
            public void returnJsonResult(String json, int tag) {
                boolean have = false;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Success means state is true or code is "10000". For example,
                        // {"code":"10000","data":true} gives true, while
                        // {"state":false,"data":true} gives false.
                        boolean ok = object.optBoolean("state") || "10000".equals(object.optString("code"));
                        have = ok && object.optBoolean("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Failure strings are not JSON, so they also reach the callback, as false; a null
                // result drops the answer.
                if (result != null) {
                    result.sucess(have);
                }
            }
        }, 1, context, false);
    }

    /**
     * Receives the answer from initSp.
     */
    public interface Result {
        void sucess(boolean have);
    }
}
