/*
 * Shows the delivery addresses saved for the stored token in a pull-to-refresh list, and lets the
 * user add, edit, delete or mark one as default. Each onStart clears the list and requests it
 * again. The reply lands in returnJsonResult, where request code 1 fills the list, and codes 2
 * (set default) and 3 (delete) show the server message and, on success, clear and reload.
 * LoadAdapter builds each row and wires a horizontal swipe that slides the row's front panel left
 * to reveal a delete area. Tapping that area stores the address id in the shared field id, and the
 * confirm dialog then calls getDelete.
 */
package com.taltevio.app.personal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class TakeAddressActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Pull-to-refresh list that shows list through LoadAdapter; it is hidden when the server
     * returns no addresses.
     */
    PullToRefreshListView mListView;
    /**
     * Page counter, raised by one on each pull-up before the fetch.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * Rows shown by LoadAdapter. Every reload clears it first, because case 1 of returnJsonResult
     * appends with addAll rather than replacing.
     */
    List<AddressBean> list = new ArrayList<>();
    /**
     * Created on the first non-empty reply, and replaced by a fresh instance when the front of a
     * row is tapped while a row is open.
     */
    LoadAdapter loadAdapter;
    /**
     * Id of the address picked for deletion. A row's delete area sets it, and getDelete reads it
     * after the dialog confirms.
     */
    private String id;

    /**
     * Empty-state panel, shown instead of the list when the reply holds no addresses.
     */
    RelativeLayout r_emty_address;

    TextView tv_xian16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_address);
        // The list itself is loaded from onStart, not here.
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("地址管理");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        r_emty_address = (RelativeLayout) findViewById(R.id.r_emty_address);
        tv_right.setOnClickListener(this);
        // The right title button is hidden, so the rl_address row is the visible way to reach
        // AddAddressActivity.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("添加");
        ((RelativeLayout) findViewById(R.id.rl_address)).setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // Only pulling down from the top triggers a refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Clears before fetching so that the appended reply replaces the old rows.
                // Notifying straight away keeps the adapter from reading positions that no longer
                // exist.
                list.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });
    }


    /**
     * Reloads on every return to this screen, so an address added or edited in another activity
     * appears without a manual refresh.
     */
    @Override
    protected void onStart() {
        list.clear();
        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
        getData();
        super.onStart();
    }

    /**
     * Posts the stored token to the load endpoint with request code 1. Case 1 of returnJsonResult
     * parses the reply and appends it to list.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.load, TakeAddressActivity.this, 1, this, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // The add-address row and the hidden right button both open AddAddressActivity.
            case R.id.rl_address:
                startActivity(new Intent(TakeAddressActivity.this, AddAddressActivity.class));
                break;
            case R.id.tv_right:
                startActivity(new Intent(TakeAddressActivity.this, AddAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String str, int handler) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty reply is reported as a failure, whatever the request code.
        if (MyUtils.isEmptyString(str)) {
            ToastUtils.showCustomToast(TakeAddressActivity.this, "获取数据失败");
            return;
        }
        switch (handler) {
            case 1:
                AddressList addressList;
                // A reply that fastjson cannot map to AddressList is reported, and the list is
                // left as it was.
                try {
                    addressList = JSON.parseObject(str, AddressList.class);
                } catch (Exception e) {
                    ToastUtils.showCustomToast(TakeAddressActivity.this, "获取数据失败");
                    break;
                }
                // When state is false, nothing changes on screen and no message is shown.
                if (addressList.isState()) {
                    list.addAll(addressList.getData());
                    // Example: a reply with two addresses after a clear gives size 2, so the list
                    // shows and the empty panel hides. With zero addresses the list hides and the
                    // panel shows.
                    if (list.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        r_emty_address.setVisibility(View.GONE);
                        // The adapter is set on the first filled reply. After that a notify is
                        // enough, because the adapter reads list directly.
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
                break;
            // Set-default replies are handled like delete replies: show the server msg, and on
            // success clear and reload so the new default badge or the removed row shows.
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getBoolean("state")) {
                        ToastUtils.showCustomToast(TakeAddressActivity.this, jsonObject.getString("msg"));
                        list.clear();
                        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                        getData();
                    } else {
                        ToastUtils.showCustomToast(TakeAddressActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks state or msg, is only logged and
                    // shows nothing.
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getBoolean("state")) {
                        ToastUtils.showCustomToast(TakeAddressActivity.this, jsonObject.getString("msg"));
                        list.clear();
                        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                        getData();
                    } else {
                        ToastUtils.showCustomToast(TakeAddressActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one row per address in list. isOpen is shared by all rows of this adapter instance
     * and records whether a row has been swiped open to its delete area.
     */
    class LoadAdapter extends BaseAdapter {
        boolean isOpen = false;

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
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call, so the listeners set below are bound only to this
            // position's address.
            convertView = getLayoutInflater().inflate(R.layout.item_address, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_phone = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_phone);
            TextView tv_moren = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_moren);
            TextView tv_address = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_address);
            TextView tv_upate = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_upate);
            TextView tv_state = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);
            ImageView ima_default = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_state);
            TextView tv_xian16 = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_xian16);
            final RelativeLayout r_delete = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_delete);
            final AddressBean addressBean = list.get(position);
            tv_name.setText(addressBean.getName() + " " + addressBean.getPhone());
            tv_phone.setText(addressBean.getPhone());
            // Status 3 marks the default address: the badge icon shows and the set-default button
            // hides. Status 1 shows the set-default button and relabels tv_moren. Any other status
            // keeps the layout's own visibility.
            if (addressBean.getStatus() == 3) {
                ima_default.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
                tv_moren.setVisibility(View.VISIBLE);
            } else if (addressBean.getStatus() == 1) {
                tv_state.setVisibility(View.VISIBLE);
                ima_default.setVisibility(View.GONE);
                tv_moren.setVisibility(View.VISIBLE);
                tv_moren.setText("设为默认地址");
                tv_moren.setTextColor(Color.parseColor("#FF323232"));
            }
            /**
             * 点击设为默认
             */
            tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resends the row's own name, phone, address, region and id unchanged with tp
                    // 3 to the update endpoint, tagged as request code 2.
                    MyPostUtil util = MyUtils.creat();
                    util.pS("token", SPUtils.getTK());
                    util.pS("name", addressBean.getName());
                    util.pS("phone", addressBean.getPhone());
                    util.pS("address", addressBean.getAddress());
                    util.pS("province", addressBean.getProvince());
                    util.pS("city", addressBean.getCity());
                    util.pS("area", addressBean.getArea());
                    util.pS("id", addressBean.getId());
                    util.pS("tp", String.valueOf(3));
                    util.post(Constans.update, TakeAddressActivity.this, 2, TakeAddressActivity.this, true);
                }
            });
            tv_upate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes only the id, as a string extra; UpdateAddressActivity fetches the
                    // rest of the address itself.
                    Intent intent = new Intent(TakeAddressActivity.this, UpdateAddressActivity.class);
                    intent.putExtra("id", "" + addressBean.getId());
                    startActivity(intent);
                }
            });
            r_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored in the activity field because getDelete reads it from there after the
                    // dialog, not from the row.
                    id = addressBean.getId();
                    showCancleOrder();
                }
            });
            //上半部分
            LinearLayout front = (LinearLayout) MyUtils.getViewFromVH(convertView, R.id.conversatinListview_front);
            front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping any front while a row is open sets a new adapter. That rebuilds
                    // every row at zero translation, and the new instance starts with isOpen
                    // false.
                    if (isOpen) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    }
                }
            });
            //下半部分（删除按钮）
            LinearLayout back = (LinearLayout) MyUtils.getViewFromVH(convertView, R.id.conversatinListview_back);
            //滑动事件
            front.setOnTouchListener(new View.OnTouchListener() {
                private boolean isdelete;
                boolean result = false;
                private Point pointDownPoint;
                private Point pointUpPoint;
                // Raw x of the finger at ACTION_DOWN, the origin for measuring the drag.
                public int downX;

                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    // The drag range is the width of the delete area, so the front panel slides at
                    // most that far left.
                    int deleteWidth = r_delete.getWidth();
                    switch (event.getAction()) {
                        /**判断手指按下的位置*/
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getRawX();
                            result = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Local delta that shadows the field: positive means a drag right,
                            // negative a drag left.
                            int downX = (int) (event.getRawX() - this.downX);
                            // When open, a right drag of d moves the panel to d minus the width,
                            // closing it. When closed, a left drag of d moves it to -d. Example
                            // with width 200: closed and dragged 80 left gives -80; open and
                            // dragged 80 right gives -120.
                            if (isOpen) {
                                if (downX > 0 && downX < deleteWidth) {
                                    view.setTranslationX(downX - deleteWidth);
                                    result = true;
                                }
                            } else {
                                if (downX < 0 && Math.abs(downX) < deleteWidth) {
                                    view.setTranslationX(downX);
                                    result = true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            float translationX = view.getTranslationX();
                            // On release, a panel less than half open springs back to 0 over 100
                            // ms, and isOpen turns false once the animation ends or is cancelled.
                            // Example with width 200: -60 is above -100, so it closes.
                            if (translationX <= 0 && translationX > -(deleteWidth / 2)) {
                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX, 0).setDuration(100);
                                objectAnimator.start();
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        isOpen = false;
                                        result = false;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        isOpen = false;
                                        result = false;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                            // At half or further the panel snaps to minus the width and isOpen
                            // turns true. Example with width 200: -130 is at or below -100, so it
                            // animates to -200. Half the width uses integer division.
                            if (translationX <= -(deleteWidth / 2)) {
                                if (translationX > -deleteWidth) {
                                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX, -deleteWidth).setDuration(100);
                                    objectAnimator.start();
                                    result = true;
                                    isOpen = true;
                                    // Rewrites this event as a cancel, so the front's own touch
                                    // handling receives ACTION_CANCEL instead of ACTION_UP and the
                                    // release after a snap does not count as a tap.
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the front view handle the event itself as well, which
                    // is how its click listener still sees taps.
                    return false;
                }
            });
            // Province, city, area and street are joined with no separator.
            tv_address.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
            // A click on the row opens the editor for this address, as the edit button does.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TakeAddressActivity.this, UpdateAddressActivity.class);
                    intent.putExtra("id", "" + addressBean.getId());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * 弹框
     */
    public void showCancleOrder() {
        DialogUtil.creatiShiDialog(TakeAddressActivity.this, "温馨提示", "是否要删除", new DialogUtil.ResultListener() {
            @Override
            public void result(Object obj) {
                getDelete();
            }
        });
    }

    /**
     * Posts the id saved from the row with request code 3; a successful reply clears and reloads
     * the list.
     */
    private void getDelete() {
        MyPostUtil util = MyUtils.creat();
        util.pS("id", String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.post(Constans.delete, TakeAddressActivity.this, 3, TakeAddressActivity.this, true);

    }
}
