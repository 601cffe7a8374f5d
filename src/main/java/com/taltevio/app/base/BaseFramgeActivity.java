package com.taltevio.app.base;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的界面的基类（主界面等）
 */
public class BaseFramgeActivity extends FragmentActivity {
}
