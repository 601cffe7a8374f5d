/*
 * Builds one HTTP request, runs it on a background thread and hands the response text to an
 * OnJsonResultListener through a Handler. A caller picks GET or POST via the constructor or creat,
 * adds parameters with pS, pMap and pF, then calls post or get. Those calls rewrite the address
 * against Constans.testUrl, derive a cache key, attach the sid token and optionally show a loading
 * dialog. They then start a thread that calls JsonHttpUtil. returnJson turns known error strings
 * into toasts. On code "11111" it clears the stored login and opens LoginActivity instead of
 * calling the listener.
 */
package com.taltevio.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.common.Comment;
import com.taltevio.app.login.LoginActivity;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostUtil {

    /**
     * Multipart body for POST. Only creat with a method other than "get" builds it, so it stays
     * null for GET instances.
     */
    private MultipartEntityBuilder multiEntity;
    private HttpPost httpPost;
    private HttpGet httpGet;

    private OnJsonResultListener listener;
    private OnReturn onReturn;
    /**
     * Caller's request identifier, returned unchanged to the listener so one listener can tell
     * several requests apart.
     */
    private int tag;

    private Dialog progressDialog;

    private Context context;
    private int count = 0;

    /**
     * Every value given to pS or pMap. The first post overload and get serialize it with fastjson;
     * the second post overload ignores it.
     */
    HashMap<String, Object> map;

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Leaves both request objects null. creat must be called before post or get, since they
     * dereference httpPost or httpGet.
     */
    public MyPostUtil() {
        map = new HashMap<>();
    }

    public MyPostUtil(String method) {
        creat(method);
        map = new HashMap<>();
    }

    public void creat(String method) {
        // Only the exact string "get" selects GET; any other value, "GET" included, builds the
        // multipart body and an HttpPost. A null method throws.
        if (method.equals("get")) {
            httpGet = new HttpGet();
        } else {
            multiEntity = MultipartEntityBuilder.create();
            multiEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            multiEntity.setCharset(Charset.forName("UTF-8"));
            httpPost = new HttpPost();
        }
    }

    public void pS(String key, String value) {
        // Empty values are skipped entirely, reaching neither the multipart body nor map. On a GET
        // instance multiEntity is null, so the value lands only in map.
        if (MyUtils.isEmptyString(value)) return;

        if (multiEntity != null) {
            multiEntity.addTextBody(key, value, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        }
        map.put(key, value);
    }

    /**
     * Unlike pS, this stores into map only, with no empty check and without touching the multipart
     * body.
     */
    public void pMap(String key, Object value) {
        map.put(key, value);
    }


    /**
     * Adds a file part. On a GET instance this throws, because multiEntity is null there.
     */
    public void pF(String key, File file) {
        if (file == null) return;
        multiEntity.addPart(key, new FileBody(file));
    }

    private int size;
    /**
     * The address exactly as the caller passed it, before any testUrl rewrite. returnJson checks
     * it to exempt three endpoints from the forced logout.
     */
    private String filterUrl;

    /**
     * POST carrying map and the multipart parts. When the network is down or the address is
     * malformed it returns after a toast, and the listener is never called.
     */
    public void post(final String filterUrl, final OnJsonResultListener listener, int tag, final Context context
                     , final boolean isOpenPB) {
        this.filterUrl = filterUrl;
        String result = JSON.toJSONString(map);
        // Runs before the address checks, so the common parameters are added even when the method
        // later returns early.
        MyUtils.commonParameter(multiEntity, context, result);
        String url = filterUrl;
        if (!TextUtils.isEmpty(Constans.testUrl)) {
            String farg[] = filterUrl.split(Constans.dizhi);
            url = Constans.testUrl + farg[1];
        }

        // With caching on, str_url becomes the last path segment after ShuJu; for example,
        // "…/data/user/info.json" split on "/data/" gives "info.json". The network check runs only
        // when caching is off.
        if (Constans.iScache) {
            String farg1[] = url.split(Constans.ShuJu);
            String[] farg2 = farg1[1].split("/");
            str_url = farg2[farg2.length - 1];
        } else {
            if (!MyUtils.isNetworkAvailable(context)) {
                str_url = "";
                ToastUtils.showCustomToast(context, "网络不给力,请检查网络!");
                return;
            }
        }
        try {
            httpPost.setURI(new URI(url));
            url1 = url;
            // No cookie is set without a token. With one, the cookie is "sid=" plus the token,
            // joined by a comma to the first stored cookie's value when any exist.
            if (!TextUtils.isEmpty(SPUtils.getTK())) {
                if (Constans.cookies.size() > 0) {
                    httpPost.setHeader("cookie", "sid=" + SPUtils.getTK() + "," + Constans.cookies.get(0).getValue());
                } else {
                    httpPost.setHeader("cookie", "sid=" + SPUtils.getTK());
                }
            }
            httpPost.setHeader("user-agent", "android");
        } catch (URISyntaxException e) {
            ToastUtils.showCustomToast(context, "请填写正确的访问地址！");
            return;
        }

        // These are stored only after validation passes and are overwritten by every later call on
        // the same instance; returnJson and toLogin read them.
        this.context = context;
        this.listener = listener;
        this.tag = tag;

        // The context must be an Activity or the cast throws. The dialog is only created while
        // that activity is still alive.
        activity = (Activity) context;
        if (isOpenPB && !activity.isFinishing()) {
            progressDialog = creatDialog(context);
        }

        // The worker thread posts its result string, possibly empty or one of the error strings
        // returnJson checks, to handler, so returnJson runs on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                // Only the dialog branch passes progressDialog; the other branch passes url1
                // instead.
                if (isOpenPB) {
                    result = JsonHttpUtil.getInstance().getJsonData(httpPost, context, progressDialog, multiEntity
                            , str_url, "", false);
                } else {
                    result = JsonHttpUtil.getInstance().getJsonData(httpPost, context, multiEntity
                            , str_url, "", false, url1);
                }

                Message m = new Message();
                m.obj = result;
                handler.sendMessage(m);
            }
        }).start();
    }

    private Activity activity;

    private static boolean isShow = true;

    TextView tipView;
    TextView quxiao;

    /**
     * POST variant that sends param as the body in place of map, and it does not call
     * commonParameter. The token travels as a sid query parameter rather than a cookie, and
     * isJsonBody adds a JSON Content-Type header.
     */
    public void post(final String filterUrl, final OnJsonResultListener listener, int tag, final Context context
                     , final boolean isOpenPB, final String param, final boolean isJsonBody) {
        this.filterUrl = filterUrl;
        String url = filterUrl;
        if (!TextUtils.isEmpty(Constans.testUrl)) {
            String farg[] = filterUrl.split(Constans.dizhi);
            url = Constans.testUrl + farg[1];
        }

        if (Constans.iScache) {
            String farg1[] = url.split(Constans.ShuJu);
            String[] farg2 = farg1[1].split("/");
            str_url = farg2[farg2.length - 1];
        } else {
            if (!MyUtils.isNetworkAvailable(context)) {
                str_url = "";
                ToastUtils.showCustomToast(context, "网络不给力,请检查网络!");
                return;
            }
        }
        try {
            String sidUrl = url + "?sid=" + SPUtils.getTK();
            // url1 keeps the address without the sid query, and that form is what the non-dialog
            // branch receives.
            url1 = url;
            httpPost.setURI(new URI(sidUrl));
            httpPost.setHeader("user-agent", "android");
            if (isJsonBody) {
                httpPost.setHeader("Content-Type", "application/json");
            }
        } catch (URISyntaxException e) {
            ToastUtils.showCustomToast(context, "请填写正确的访问地址！");
            return;
        }

        this.context = context;
        this.listener = listener;
        this.tag = tag;

        activity = (Activity) context;
        if (isOpenPB && !activity.isFinishing()) {
            progressDialog = creatDialog(context);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                if (isOpenPB) {
                    result = JsonHttpUtil.getInstance().getJsonData(httpPost, context, progressDialog, multiEntity
                            , str_url, param, isJsonBody);
                } else {
                    result = JsonHttpUtil.getInstance().getJsonData(httpPost, context, multiEntity
                            , str_url, param, isJsonBody, url1);
                }

                Message m = new Message();
                m.obj = result;
                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Cache key taken from the address when caching is on; reset to empty when the network check
     * fails.
     */
    private String str_url = "";
    /**
     * Final request address given to JsonHttpUtil in the branch without a dialog.
     */
    private String url1 = "";

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread
     * constructing this MyPostUtil, which must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            returnJson(resultStr, context);
        }
    };

    /**
     * Builds a loading dialog that cannot be cancelled by back or outside touch. It is shown only
     * for a live Activity but returned either way, and nothing in this class dismisses it.
     */
    public Dialog creatDialog(Context mContext) {
        Dialog progressDialog = new Dialog(mContext, R.style.mydlgstyle2);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_tips_loading, null);
        progressDialog.setContentView(contentView);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                progressDialog.show();
            }
        }
        return progressDialog;
    }

    private void returnJson(String result, Context context) {
        // If the requesting activity has finished, the response is dropped: no toast and no
        // listener call.
        if (activity.isFinishing()) return;

        // Each recognised failure string becomes null after its toast, and "参数异常" is nulled with
        // no toast, so the listener receives null in all these cases.
        if (TextUtils.isEmpty(result)) {
            result = null;
            ToastUtils.showCustomToast(context, "请求数据失败！");
        } else if ("网络没连接".equals(result)) {
            result = null;
            ToastUtils.showCustomToast(context, "网络没连接！");
        } else if ("服务器异常".equals(result)) {
            result = null;
            ToastUtils.showCustomToast(context, "数据请求异常！");
        } else if ("请求超时".equals(result)) {
            result = null;
            ToastUtils.showCustomToast(context, "请求超时!");
        } else if ("请求异常".equals(result)) {
            result = null;
            ToastUtils.showCustomToast(context, "请求异常!");
        } else if ("参数异常".equals(result)) {
            result = null;
        }

        // Only text that parses as JSON with a "code" field can trigger logout. A parse error or
        // missing code is swallowed and the raw text still goes to the listener.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // Code "11111" forces logout except for the three listed endpoints. Logout clears
                // the login flag, member and store fields and the push alias, stops push,
                // broadcasts HOME_REFRESH and opens LoginActivity. The listener is not called.
                if ("11111".equals(code) && !filterUrl.contains("index/couponPopup.json") && !filterUrl.contains
                        ("shoppingCart/countShoppingCart.json") && !filterUrl.contains("collect/isCollect.json")) {
                    SPUtils.setBoolean("islogin", false);
                    SPUtils.setValues("memId", "");
                    SPUtils.setValues("token", "");
                    ToastUtils.showCustomToast(context, "请重新登录！");

                    JPushInterface.stopPush(context);
                    SPUtils.setValues("storeId", "");
                    SPUtils.setValues("storeName", "");
                    SPUtils.setValues("storecode", "");
                    SPUtils.setValues("salesDepotCode", "");
                    SPUtils.setValues("tel_s", "");
                    SPUtils.setValues("name_s", "");
                    SPUtils.setValues("address_s", "");
                    SPUtils.setValues("siteProvince", "");
                    SPUtils.setValues("siteCity", "");
                    SPUtils.setValues("siteArea", "");
                    SPUtils.setValues("receiverAddr", "");
                    SPUtils.setValues("minAmount", "");
                    SPUtils.setValues("mergePay", "");
                    context.sendBroadcast(new Intent(Constans.HOME_REFRESH));

                    Comment.getInstance(context).setAlias("");

                    toLogin();
                    return;
                }
            } catch (JSONException e) {
            }
        }
        listener.returnJsonResult(result, tag);
    }

    /**
     * Relies on the context saved by post or get.
     */
    private void toLogin() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Any listener set here is replaced by the listener argument of the next post or get call.
     */
    public void setOnResultListener(OnJsonResultListener listener) {
        this.listener = listener;
    }


    public interface OnJsonResultListener {
        public void returnJsonResult(String result, int tag);
    }

    public interface OnReturn {
        public void callback(MyPostUtil mp, int tag);
    }

    private void initDialog() {
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quxiao.getText().equals("")) {

                }
                isShow = true;
                dlgm.dismiss();
            }
        });
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toLogin();
                isShow = true;
                dlgm.dismiss();
            }
        });

        dlgm.show();
    }

    private Dialog dlgm;

    /**
     * GET counterpart of the first post. map is serialized and passed to commonParameterGet to
     * build the final address, which is also kept in url1.
     */
    public void get(final String filterUrl, final OnJsonResultListener listener, int tag, Context context
                    , final boolean isOpenPB) {
        this.filterUrl = filterUrl;
        String url = filterUrl;
        if (!TextUtils.isEmpty(Constans.testUrl)) {
            String farg[] = filterUrl.split(Constans.dizhi);
            url = Constans.testUrl + farg[1];
        }

        // Unlike post, the cookie is set even without a token and never includes the extra stored
        // cookie.
        httpGet.setHeader("cookie", "sid=" + SPUtils.getTK());
        if (Constans.iScache) {
            String farg1[] = url.split(Constans.ShuJu);
            String[] farg2 = farg1[1].split("/");
            str_url = farg2[farg2.length - 1];
        } else {
            if (!MyUtils.isNetworkAvailable(context)) {
                str_url = "";
                ToastUtils.showCustomToast(context, "网络不给力,请检查网络!");
                return;
            }
        }
        try {
            String resultUrl = MyUtils.commonParameterGet(url, context, JSON.toJSONString(map));
            httpGet.setURI(new URI(resultUrl));
            url1 = resultUrl;
            httpGet.setHeader("user-agent", "android");
        } catch (URISyntaxException e) {
            ToastUtils.showCustomToast(context, "请填写正确的访问地址！");
            return;
        }


        this.context = context;
        this.listener = listener;
        this.tag = tag;
        activity = (Activity) context;
        if (isOpenPB && !activity.isFinishing()) {
            progressDialog = creatDialog(context);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                String result;

                if (isOpenPB) {
                    result = JsonHttpUtil.getInstance().getJsonDataGet(httpGet, context, progressDialog, str_url);
                } else {
                    result = JsonHttpUtil.getInstance().getJsonDataGet(httpGet, context, str_url, url1);
                }

                Message m = new Message();
                m.obj = result;
                handler.sendMessage(m);
            }
        }).start();
    }

}
