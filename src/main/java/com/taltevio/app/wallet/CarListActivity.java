/*
 * Lists the user's bound bank cards in a pull-to-refresh list and lets them add or delete one.
 * Each load posts the token to Constans.list with request code 1, and returnJsonResult appends the
 * result rows to list and switches between the list layout and the empty layout. A delete first
 * asks for confirmation in a dialog, then posts to Constans.remove with code 2; a successful reply
 * clears list and loads again. Both pull directions and onStart clear list before loading, so each
 * load replaces the rows instead of adding to them. When Constans.iswith is true, tapping a row
 * hands that card back to the caller as the "car" extra with RESULT_OK.
 */
package com.taltevio.app.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.taltevio.app.bean.CarList;
import com.taltevio.app.bean.carBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    PullToRefreshListView mListView;
    private int peagNo = 1;
    private int pageSize = 10;
    List<carBean> list = new ArrayList<>();
    LoadAdapter loadAdapter;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * r_emty and r_listview are shown alternately by returnJsonResult, so one of them is visible
     * after a successful reply.
     */
    RelativeLayout r_emty;
    RelativeLayout r_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = findViewById(R.id.ima_title_back);
        TextView tv_titleitem = findViewById(R.id.tv_titleitem);
        RelativeLayout r_car = findViewById(R.id.r_car);
        r_emty = findViewById(R.id.r_emty);
        r_listview = findViewById(R.id.r_listview);
        r_car.setOnClickListener(this);

        ima_title_back.setOnClickListener(this);
        tv_titleitem.setText("银行卡");

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // Both pull directions are enabled, and each leads to a full reload of the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is emptied and the adapter notified before the request, so the old rows
                // disappear while the reply is pending.
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                // The card list request returns the full list, so the rows are replaced rather
                // than appended.
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                getData();
            }
        });

    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate refetches the cards each time the screen becomes
        // visible again, for example after AddCarActivity closes on a successful bind.
        super.onStart();
        list.clear();
        if (loadAdapter != null)
            loadAdapter.notifyDataSetChanged();
        peagNo = 1;
        getData();
    }

    /***
     * 获取数据
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.list, CarListActivity.this, 1, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_car:
                startActivity(new Intent(this, AddCarActivity.class));
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int what) {
        // The refresh spinner is stopped before any early return, so it also stops when the reply
        // is empty.
        if (mListView != null)
            mListView.onRefreshComplete();
        if (MyUtils.isEmptyString(json))
            return;
        if (what == 1) {
            // fastjson maps the reply onto CarList. If state is false nothing changes, which
            // leaves the cleared list and whichever layout was last shown.
            CarList carList = JSON.parseObject(json, CarList.class);
            if (carList.isState()) {
                // addAll appends to list, so a correct result depends on list having been cleared
                // before each request.
                list.addAll(carList.getResult());
                if (list.size() > 0) {
                    r_listview.setVisibility(View.VISIBLE);
                    r_emty.setVisibility(View.GONE);
                    // The adapter is created on the first non-empty reply and reused after that.
                    // Until then the list view has no adapter.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                } else {
                    r_listview.setVisibility(View.GONE);
                    r_emty.setVisibility(View.VISIBLE);
                }
            }
        } else if (what == 2) {
            JSONObject object = null;
            try {
                object = new JSONObject(json);
                // On success the list is reloaded with request code 1 and the msg is shown as a
                // toast. A false state is ignored without a message.
                if (object.getBoolean("state")) {
                    list.clear();
                    loadAdapter.notifyDataSetChanged();
                    getData();
                    ToastUtils.showCustomToast(this, object.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter reads the outer list directly, so each change to list must be followed by
     * notifyDataSetChanged.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and children are found through
            // MyUtils.getViewFromVH. The recycled view argument is not used.
            View view2 = getLayoutInflater().inflate(R.layout.item_car, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_name);
            TextView tv_type = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_type);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_num);
            ImageView iv_delete = (ImageView) MyUtils.getViewFromVH(view2, R.id.iv_delete);
            // Declared final so the click listeners below capture this row's card.
            final carBean itembean = list.get(i);
            tv_name.setText(itembean.getTypeName());
            tv_num.setText(itembean.getCarNum());
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showdeletecar(itembean.getId());
                }
            });
            // Row taps do nothing unless Constans.iswith is set. When it is, the carBean is put
            // into the intent as an object extra, which requires it to be Serializable or
            // Parcelable.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constans.iswith) {
                        Intent intent = new Intent();
                        intent.putExtra("car", itembean);
                        setResult(Activity.RESULT_OK,intent );
                        finish();
                    }
                }
            });
            return view2;
        }
    }

    /***
     * 确认后删除
     * @param id
     */
    public void showdeletecar(final int id) {
        // deleteCar runs only from the dialog's result callback, so no request is sent until the
        // user confirms.
        DialogUtil.creatiShiDialog(this, "温馨提示", "是否要删除", new DialogUtil.ResultListener() {
            @Override
            public void result(Object object) {
                deleteCar(id);
            }
        });


    }

    private void deleteCar(int id) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        // The numeric id is sent as its decimal string.
        myPostUtil.pS("id", String.valueOf(id));
        myPostUtil.post(Constans.remove, CarListActivity.this, 2, this, true);
    }

}
