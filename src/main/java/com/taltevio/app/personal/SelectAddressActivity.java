/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and returns the one tapped
 * to the calling screen. onStart and a pull-down both clear the shared list and call getData,
 * which posts the stored token. The reply comes back through returnJsonResult, which appends the
 * parsed addresses to list and then attaches or refreshes LoadAdapter, or shows the empty-address
 * layout instead. LoadAdapter builds its rows from that same list and ticks the address matching
 * the id passed in the intent. Tapping a row puts that AddressBean into the result intent and
 * finishes the screen.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.AddressList;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    PullToRefreshListView mListView;
    /**
     * Created lazily on the first non-empty reply, so it stays null until then; the notify calls
     * outside the adapter are guarded against that.
     */
    LoadAdapter loadAdapter;
    RelativeLayout r_emty_address;
    /**
     * Id of the address the caller marks as current, read from the intent extra "id"; when it is
     * null or empty, getView falls back to the status check to decide which rows get the tick.
     */
    private String id;

    private int peagNo = 1;
    private int pageSize = 10;

    /**
     * Rows shown by LoadAdapter; returnJsonResult only ever appends to it, so every reload clears
     * it first.
     */
    List<AddressBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("收货地址");
        TextView tv_right = ((TextView) findViewById(R.id.tv_right));
        tv_right.setOnClickListener(this);
        // The "添加" action is hidden, so adding goes through rl_address, which opens the same
        // AddAddressActivity.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("添加");
        findViewById(R.id.rl_address).setOnClickListener(this);
        mListView = ((PullToRefreshListView) findViewById(R.id.lv));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        r_emty_address = ((RelativeLayout) findViewById(R.id.r_emty_address));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Cleared before fetching because the reply is appended; notifying right away
                // keeps the ListView in step with the now empty list.
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances the page counter, then reloads through the same getData call.
                peagNo++;
                getData();
            }
        });

        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onStart() {
        // onStart runs again whenever this screen comes back to the foreground, for example after
        // AddAddressActivity or UpdateAddressActivity finishes, so the list is rebuilt from the
        // server each time; clearing first keeps the appended reply from duplicating rows.
        list.clear();
        if (loadAdapter != null) {
            loadAdapter.notifyDataSetChanged();
        }
        getData();
        super.onStart();
    }

    private void getData() {
        // Posts only the saved token to Constans.load as request 1; passing this as the listener
        // routes the reply to returnJsonResult.
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.post(Constans.load, this, 1, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                this.finish();
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int requestID) {
        // Ends the refresh indicator before any check, so it also stops on the failure paths.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }

        if (requestID == 1) {
            AddressList fromJson;
            try {
                fromJson = JSON.parseObject(json, AddressList.class);
            } catch (Exception e) {
                ToastUtils.showCustomToast(this, "获取数据失败");
                return;
            }
            // A reply whose state is false changes nothing on screen and shows no message.
            if (fromJson.isState()) {
                list.addAll(fromJson.getData());
                if (list.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    r_emty_address.setVisibility(View.GONE);
                    // The adapter is attached on the first non-empty result; later results only
                    // notify it.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                } else if (list.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    r_emty_address.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call rather than reusing convertView, so each row
            // starts from the layout's default visibility.
            View view = getLayoutInflater().inflate(R.layout.item_address, null);
            TextView tv_address = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            TextView tv_phone = (TextView) MyUtils.getViewFromVH(view, R.id.tv_phone);
            TextView tv_moren = (TextView) MyUtils.getViewFromVH(view, R.id.tv_moren);
            TextView tv_address_year = (TextView) MyUtils.getViewFromVH(view, R.id.tv_address);
            ImageView iv = (ImageView) MyUtils.getViewFromVH(view, R.id.iv);
            TextView tv_upate = (TextView) MyUtils.getViewFromVH(view, R.id.tv_upate);
            TextView tv_state = (TextView) MyUtils.getViewFromVH(view, R.id.tv_state);
            ImageView iv_state = (ImageView) MyUtils.getViewFromVH(view, R.id.iv_state);
            TextView tv_xian16 = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xian16);

            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            tv_moren.setVisibility(View.GONE);

            final AddressBean addressBean = list.get(position);
            tv_address.setText(addressBean.getName() + " " + addressBean.getPhone());
            tv_phone.setText(addressBean.getPhone());

            // The first row is ticked here; the id branch below can hide that tick again, but when
            // there is no id it stays even if the first address's status is not 3.
            if (position == 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.btn_gou);
            }

            tv_upate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectAddressActivity.this, UpdateAddressActivity.class);
                    intent.putExtra("id", addressBean.getId() + "");
                    startActivity(intent);
                }
            });
            // With no id from the caller, every address whose status is 3 is ticked; with an id,
            // only the row whose getId() equals it keeps the tick and all others are hidden. For
            // example, id "12" ticks only the address with id 12, and row 0 loses its tick if it
            // is a different address.
            if (TextUtils.isEmpty(id)) {
                if (addressBean.getStatus() == 3) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.btn_gou);
                }
            } else {
                if (addressBean.getId().equals(id)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.btn_gou);
                } else {
                    iv.setVisibility(View.GONE);
                    iv.setImageResource(R.mipmap.unselect);
                }
            }
            list.size();
            if (addressBean.getStatus() != 3) {
                addressBean.getStatus();
            }
            // Province, city, area and street are joined with no separator between them.
            tv_address_year.setText(addressBean.getProvince() + "" + addressBean.getCity() + "" + addressBean.getArea() + "" + addressBean.getAddress());
            // Tapping a row returns that address to the caller under "addressBean" with RESULT_OK;
            // putting it in the intent requires AddressBean to be Serializable or Parcelable.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("addressBean", addressBean);
                    setResult(RESULT_OK, intent);
                    loadAdapter.notifyDataSetChanged();
                    finish();
                }
            });
            return view;
        }

    }

}
