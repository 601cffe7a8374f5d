/*
 * Displays the wallet record detail layout and nothing else; it reads no extras and makes no
 * requests.
 */
package com.taltevio.app.wallet;

import android.os.Bundle;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;

public class WalletRecordDatailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_record_datail);
    }
}
