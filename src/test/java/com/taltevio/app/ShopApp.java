package com.taltevio.app;

import android.content.Context;

import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.util.SPUtils;

import shopserver.ShopServer;

/**
 * The app as a run starts it: the shop server from stubs/ on a free port of 127.0.0.1, its address saved under
 * "url999" (TestUrlActivity's setting) before AOneApplication restores it.
 */
public class ShopApp extends AOneApplication {

    static ShopServer server;

    @Override
    public void onCreate() {
        try {
            server = ShopServer.start(0, "stubs/shop-data.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences(SPUtils.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("url999", server.baseUrl()).commit();
        super.onCreate();
    }
}
