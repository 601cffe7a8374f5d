/*
 * Sets up a titled pull-to-refresh list screen that reuses the collect layout and tracks a page
 * number through pull gestures. Pull-down resets peagNo to 1 and pull-up increments it, and each
 * then calls getData. The adapter is attached once in initUI and reports a count of 0, so the list
 * draws no rows. Its getView, which inflates item_red and looks up the name, price and image
 * views, is therefore not reached.
 */
package com.taltevio.app.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyUtils;

public class RedActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;

    private int peagNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("抵券领用");
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down to reset the page and pull-up to advance it.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Puts the list back into both pull directions before going back to page 1.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });

        // initUI runs only from onCreate, so on this path loadAdapter is still null and the
        // adapter is created and attached here.
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        } else {
            loadAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                // Finishes without setting a result.
                finish();

                break;

            default:
                break;
        }

    }

    private void getData() {
    }


    class LoadAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores convertView.
            convertView = getLayoutInflater().inflate(R.layout.item_red, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);

            return convertView;
        }

        @Override
        public int getCount() {
            // A count of 0 keeps the list empty whatever peagNo holds.
            return 0;
        }
    }
}
