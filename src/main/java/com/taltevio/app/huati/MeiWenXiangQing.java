/*
 * Only sets the activity_mei_wen_xiang_qing layout when created; the activity holds no state and
 * handles no input of its own.
 */
package com.taltevio.app.huati;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltevio.app.R;

public class MeiWenXiangQing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_wen_xiang_qing);
    }
}
