/*
 * Runs one HTTP GET or POST per call on the calling thread and turns the outcome into a string:
 * the response body on status 200, or one of the fixed failure strings. The public overloads
 * differ only in whether a dialog is dismissed afterwards and whether a log label is passed. POSTs
 * first go through post, which attaches the body, and every request ends in execute. When
 * Constans.iScache is on and a cache key is given, execute reads CacheUtils while offline and
 * writes it after a 200, and the cookies of each response received are merged into the shared
 * Constans.cookies list under its lock.
 */
package com.taltevio.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

/**
 * MyPostUtil 下面的网络层：在子线程里执行请求，返回响应内容，失败时返回
 * "网络没连接"、"服务器异常"、"请求超时"、"请求异常"、"参数异常"（MyPostUtil 按这些字符串提示）。
 */
public class JsonHttpUtil {

    private static final String TAG = "JsonHttpUtil";

    /**
     * The connection must open within 15 s (15 * 1000 ms), and SOCKET_TIMEOUT then allows up to 30
     * s of silence between reads; exceeding either limit yields "请求超时".
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int SOCKET_TIMEOUT = 30 * 1000;

    /**
     * Created lazily by getInstance; the class has no instance fields, so one object can serve
     * every thread.
     */
    private static JsonHttpUtil instance;

    private JsonHttpUtil() {
    }

    /**
     * synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized JsonHttpUtil getInstance() {
        if (instance == null) {
            instance = new JsonHttpUtil();
        }
        return instance;
    }

    /**
     * POST，请求结束后关闭加载框
     */
    public String getJsonData(HttpPost httpPost, Context context, Dialog dialog, MultipartEntityBuilder multiEntity,
                              String strUrl, String param, boolean isJsonBody) {
        // The finally dismisses the dialog whether post returns or throws, and the null url makes
        // execute log the request URI instead.
        try {
            return post(httpPost, context, multiEntity, strUrl, param, isJsonBody, null);
        } finally {
            dismiss(dialog);
        }
    }

    /**
     * POST，不带加载框
     */
    public String getJsonData(HttpPost httpPost, Context context, MultipartEntityBuilder multiEntity,
                              String strUrl, String param, boolean isJsonBody, String url) {
        return post(httpPost, context, multiEntity, strUrl, param, isJsonBody, url);
    }

    /**
     * GET，请求结束后关闭加载框
     */
    public String getJsonDataGet(HttpGet httpGet, Context context, Dialog dialog, String strUrl) {
        try {
            return execute(httpGet, context, strUrl, null);
        } finally {
            dismiss(dialog);
        }
    }

    /**
     * GET，不带加载框
     */
    public String getJsonDataGet(HttpGet httpGet, Context context, String strUrl, String url) {
        return execute(httpGet, context, strUrl, url);
    }

    /**
     * Attaches the body and hands off to execute. A JSON body wins over multiEntity when
     * isJsonBody is true, and with neither the request keeps whatever entity httpPost already had.
     */
    private String post(HttpPost httpPost, Context context, MultipartEntityBuilder multiEntity, String strUrl,
                        String param, boolean isJsonBody, String url) {
        try {
            if (isJsonBody) {
                // A null param is sent as an empty JSON body rather than failing.
                httpPost.setEntity(new StringEntity(param == null ? "" : param, ContentType.APPLICATION_JSON));
            } else if (multiEntity != null) {
                httpPost.setEntity(multiEntity.build());
            }
        } catch (RuntimeException e) {
            // A failure while building the entity ends the call here, so no request is sent.
            Log.e(TAG, "参数异常 " + url, e);
            return "参数异常";
        }
        return execute(httpPost, context, strUrl, url);
    }

    /**
     * 执行请求。缓存模式（Constans.iScache 且有 strUrl）下，没有网络时读缓存，请求成功后写缓存。
     */
    private String execute(HttpRequestBase request, Context context, String strUrl, String url) {
        // A request without a URI is never sent.
        if (request.getURI() == null) {
            // 地址不对（MyPostUtil 设置 URI 失败时已经提示过）
            return "参数异常";
        }
        // url only labels the log lines; it defaults to the request URI.
        if (url == null) {
            url = String.valueOf(request.getURI());
        }
        // Cache mode needs both the global switch and a non-empty key; without a key the request
        // always goes to the network.
        boolean useCache = Constans.iScache && !TextUtils.isEmpty(strUrl);
        // When offline in cache mode, the stored body is returned if there is one, else "网络没连接",
        // and no request is attempted. Outside cache mode the request is attempted even when
        // offline.
        if (useCache && !MyUtils.isNetworkAvailable(context)) {
            String cache = CacheUtils.readJson(context, strUrl);
            return TextUtils.isEmpty(cache) ? "网络没连接" : cache;
        }

        // 每个请求用自己的 client（请求在多个线程里同时执行），它的 cookie 就是这次响应的 cookie
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        // Because each call gets a new client, its cookie store holds only this response's
        // cookies, which is exactly what saveCookies merges.
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        try {
            HttpResponse response = httpClient.execute(request);
            // Cookies are saved before the status check, so non-200 responses also update
            // Constans.cookies.
            saveCookies(httpClient.getCookieStore().getCookies());
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read before the status is checked, so the entity is always consumed. A
            // missing entity counts as "", and on a 200 that empty string is returned.
            String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            if (status != HttpStatus.SC_OK) {
                Log.e(TAG, "服务器异常 " + status + " " + url);
                return "服务器异常";
            }
            // Only 200 bodies are written, so a server error never overwrites a good cache entry.
            if (useCache) {
                CacheUtils.writeJson(context, body, strUrl, false);
            }
            return body;
        } catch (UnknownHostException | NoRouteToHostException e) {
            // UnknownHostException and NoRouteToHostException are caught before IOException, their
            // superclass, and are reported as having no network.
            Log.e(TAG, "网络没连接 " + url, e);
            return "网络没连接";
        } catch (ConnectTimeoutException | SocketTimeoutException e) {
            Log.e(TAG, "请求超时 " + url, e);
            return "请求超时";
        } catch (ConnectException e) {
            // 连不上服务器
            Log.e(TAG, "服务器异常 " + url, e);
            return "服务器异常";
        } catch (ClientProtocolException e) {
            Log.e(TAG, "参数异常 " + url, e);
            // Caught before IOException, its superclass, so protocol errors map to "参数异常" rather
            // than "请求异常".
            return "参数异常";
        } catch (IOException e) {
            Log.e(TAG, "请求异常 " + url, e);
            return "请求异常";
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "参数异常 " + url, e);
            return "参数异常";
        } finally {
            // Shutting down the connection manager releases this client's connections; since each
            // call owns its client, nothing shared is closed.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 保存响应里的 cookie（MyPostUtil 在下次请求时带上）
     */
    private static void saveCookies(List<Cookie> responseCookies) {
        // With nothing to merge, the shared list is not locked at all.
        if (responseCookies == null || responseCookies.isEmpty()) {
            return;
        }
        // Every read and change of Constans.cookies here happens while holding its monitor; other
        // code touching the list must lock the same object for this to hold.
        synchronized (Constans.cookies) {
            for (Cookie cookie : responseCookies) {
                // Before the new cookies are added, any stored Cookie with an equal name, domain
                // and path is removed, so a refreshed session cookie replaces the old one instead
                // of being sent twice.
                for (Iterator<?> it = Constans.cookies.iterator(); it.hasNext(); ) {
                    Object old = it.next();
                    if (old instanceof Cookie && TextUtils.equals(((Cookie) old).getName(), cookie.getName())
                            && TextUtils.equals(((Cookie) old).getDomain(), cookie.getDomain())
                            && TextUtils.equals(((Cookie) old).getPath(), cookie.getPath())) {
                        it.remove();
                    }
                }
            }
            // The new cookies are appended after the removals; two cookies in one response with
            // the same name, domain and path both stay.
            Constans.cookies.addAll(responseCookies);
        }
    }

    private void dismiss(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Posted to the main looper because dialogs may only be touched on the UI thread, while
        // this request ran on another.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog may belong to a screen that has already gone, so a failure to dismiss
                // is swallowed.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (RuntimeException e) {
                    // 界面已经关闭
                    e.printStackTrace();
                }
            }
        });
    }
}
