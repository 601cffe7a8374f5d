package com.taltevio.app.base;

import android.support.v4.app.Fragment;

/**
 * Fragment 的基类
 */
public class BaseFramge extends Fragment {
}
