/*
 * Holds process-wide state: on start it stores itself in a static field, initialises SPUtils and
 * the image loader, may override Constans.testUrl from stored preferences, and tracks live
 * activities through lifecycle callbacks. The tracked list feeds exit(), while picActivities is
 * filled by addPicActivity and emptied by closePicActivity. The static helpers read services and
 * metrics through instance, so onCreate must have run first.
 */
package com.taltevio.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AOneApplication extends Application {

    /**
     * 界面自己登记的当前界面（各界面在 onCreate 里赋值，返回首页前先 finish）
     */
    public static Activity activity;

    /**
     * Set in onCreate and null until then; getImm and the screen-size getters use it without a
     * null check.
     */
    public static AOneApplication instance;

    /**
     * 已打开、还没销毁的界面（按打开顺序）
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * 选图片流程中登记的界面，选完后一起关闭
     */
    private final List<Activity> picActivities = new ArrayList<>();

    public static AOneApplication getI() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activities.add(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Removing on destroy keeps both lists free of destroyed activities; the static
                // activity slot is cleared only if it still points at this one.
                activities.remove(a);
                picActivities.remove(a);
                if (activity == a) {
                    activity = null;
                }
            }
        });
        initImageLoader();
        // 测试地址（TestUrlActivity 保存在 "url999"）重启后继续使用
        String url = SPUtils.getSValues("url999");
        if (!TextUtils.isEmpty(url)) {
            Constans.testUrl = url;
        }
    }

    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // An already initialised loader is destroyed first so the default configuration for this
        // context is applied afresh.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addPicActivity(Activity a) {
        // Duplicates are skipped, so registering the same activity twice still finishes it once.
        if (!picActivities.contains(a)) {
            picActivities.add(a);
        }
    }

    /**
     * 关闭选图片流程中登记的界面
     */
    public void closePicActivity() {
        // Works on a copy and clears the registry up front, so the loop is unaffected by removals
        // made from onActivityDestroyed.
        List<Activity> list = new ArrayList<>(picActivities);
        picActivities.clear();
        for (Activity a : list) {
            // Activities already finishing are skipped rather than finished twice.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * 关闭主界面上面的所有界面，回到主界面（主界面的 onStart 再按 Constans 的标记切换页签）
     */
    public static void exit() {
        if (instance == null) {
            return;
        }
        // Iterates a copy of the tracked list; HomeActivity instances and activities already
        // finishing are left alone. Does nothing before onCreate has set instance.
        List<Activity> list = new ArrayList<>(instance.activities);
        for (Activity a : list) {
            if (!(a instanceof HomeActivity) && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    public static InputMethodManager getImm() {
        return (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return instance.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives (int)(15.0 + 0.5) = 15, and at 2.75
     * gives (int)(27.5 + 0.5) = 28.
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
