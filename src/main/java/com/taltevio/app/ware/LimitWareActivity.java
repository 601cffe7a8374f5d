/*
 * Shows one timed sale and its wares, and lets the user change cart quantities for them. initUI
 * builds the list with two header views and starts two requests, flag 6 for the sale details and
 * flag 5 for the cart count. Every reply comes back through returnJsonResult, which branches on
 * the flag. The details reply fills the list and starts a one-second countdown, to the start of
 * the sale first and then to its end. Row buttons and the quantity dialog change a row's count
 * locally, send the change, and roll it back if the server rejects it, using cart_pos, addNum and
 * ReNum.
 */
package com.taltevio.app.ware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.MettingSellerWare;
import com.taltevio.app.bean.ObjMettingResult;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click, touch and request-result listener for its own views and requests, so every
 * server reply arrives in returnJsonResult.
 */
public class LimitWareActivity extends BaseActivity implements OnClickListener, OnJsonResultListener, OnTouchListener {

    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;

    /**
     * Backing list for LoadAdapter, replaced by the first activity's wares on each details reply;
     * row counts in it are edited in place by the cart actions.
     */
    List<MettingSellerWare> list = new ArrayList<>();
    String pic;
    TextView tv_titleitem;
    View view_head;
    /**
     * Parsed details reply; the countdown tasks read and overwrite its time strings every tick, so
     * it is also the live countdown state.
     */
    ObjMettingResult parseObject;
    /**
     * Timer for the end countdown; onDestroy cancels both timers so no task keeps writing to views
     * after the activity is gone.
     */
    Timer timer = new Timer();
    Timer timerPre = new Timer();
    /**
     * Quantity chosen in the input dialog; reset to 1 when the dialog is opened from a row, then
     * changed by the dialog's add and reduce buttons or by typing.
     */
    private int count;
    private String id;
    View view;
    TextView tv1;
    TextView tv_day;
    TextView tv_time;
    TextView tv_fen;
    TextView tv_miao;
    TextView tv_haomiao;
    TextView tv1_head;
    TextView tv_day_head;
    TextView tv_time_head;
    TextView tv_fen_head;
    TextView tv_miao_head;
    TextView tv_haomiao_head;
    View view2;
    ImageView iv;
    long currentMS;
    /**
     * Running totals of how far the finger travelled on each axis since ACTION_DOWN, used to tell
     * a drag from a tap.
     */
    private float moveX, moveY;// 记录手指移动距离
    private float DownX, DownY;//按下时的 X
    TextView tv_dian;
    ImageView iv_shop;

    /**
     * Reused by editShopCar for the single-item payload; it is cleared on each call so only the
     * current edit is sent.
     */
    List<SellerWarexx> list_shop=new ArrayList<>();
    /**
     * Row the quantity dialog reads stock, price and current count from.
     */
    private int pos_ware;
    RelativeLayout r_shop_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_ware);
        initUI();
    }

    /**
     * Binds all views and places the floating cart button, then attaches the header views and the
     * adapter before the first requests go out. The adapter starts on the empty list, so the list
     * shows no ware rows until the details reply arrives.
     */
    private void initUI() {
        ImageView btn_back = (ImageView) findViewById(R.id.ima_title_back);
        btn_back.setOnClickListener(this);
        tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        r = (RelativeLayout) findViewById(R.id.r);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
        // Places the floating button by margins: 200 in from the right edge and 250 up from the
        // bottom of the screen size. onTouch later moves it by changing these same margins.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) r.getLayoutParams();
        layoutParams1.leftMargin = AOneApplication.getScreenWidth() - 200;
        layoutParams1.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(layoutParams1);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        r_shop_num.invalidate();
        r.setOnClickListener(this);
        r.setOnTouchListener(this);
        view = getLayoutInflater().inflate(R.layout.item_limit_head, null);
        view_head = findViewById(R.id.view_head);
        view2 = getLayoutInflater().inflate(R.layout.item_down_time, null);
        iv = (ImageView) view.findViewById(R.id.iv);
        // The banner is added before the countdown view, so they take the first two positions of
        // the inner list, in that order.
        mListView.getRefreshableView().addHeaderView(view);
        mListView.getRefreshableView().addHeaderView(view2);
        //顶部推浮动栏
        tv_day_head = (TextView) findViewById(R.id.tv_day_head);
        tv_time_head = (TextView) findViewById(R.id.tv_time_head);
        tv_fen_head = (TextView) findViewById(R.id.tv_fen_head);
        tv_miao_head = (TextView) findViewById(R.id.tv_miao_head);
        tv_haomiao_head = (TextView) findViewById(R.id.tv_haomiao_head);
        tv1_head = (TextView) findViewById(R.id.tv1);

        //限时专场倒数
        tv_day = (TextView) view2.findViewById(R.id.tv_day);
        tv_time = (TextView) view2.findViewById(R.id.tv_time);
        tv_fen = (TextView) view2.findViewById(R.id.tv_fen);
        tv_miao = (TextView) view2.findViewById(R.id.tv_miao);
        tv_haomiao = (TextView) view2.findViewById(R.id.tv_haomiao);
        tv1 = (TextView) view2.findViewById(R.id.tv1);
        loadAdapter = new LoadAdapter();
        mListView.setAdapter(loadAdapter);
        // Sale id passed in by the caller; it is sent as the "id" parameter of the details
        // request.
        id = getIntent().getStringExtra("id");
        mListView.getRefreshableView().setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // From position 2 on, both header views have scrolled away, so the floating
                // countdown bar view_head is shown in place of the countdown header view. When the
                // user scrolls back up, the bar is hidden again.
                if (firstVisibleItem >= 2) {
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    view_head.setVisibility(View.GONE);
                }
            }
        });
        // Both requests are sent at once and may return in either order; each writes different
        // views, so the order does not matter.
        getbanner();
        getShopCarList();
    }
    /**
     * Requests the number of items in the cart; the flag 5 reply sets the badge on the floating
     * button. It is called again after every successful add, edit or delete.
     */
    public void getShopCarList() {
        MyPostUtil poster = MyUtils.creat();
        poster.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(poster);
        poster.pS("siteId", String.valueOf(1));
        poster.post(Constans.getShopCarCount, this, 5, this, false);
    }
    /**
     * 请求专区
     */
    private void getbanner() {
        // Flag 6 routes the reply to the branch that parses ObjMettingResult and chooses which
        // countdown to run.
        MyPostUtil poster = MyUtils.creat();
        poster.pS("id", id);
        poster.pS("token", SPUtils.getTK());
        poster.post(Constans.getActivityDetails, this, 6, this, true);
    }


    /**
     * Runs the end countdown from the first activity's diffSecond, which is in seconds on entry.
     * It converts that value to milliseconds once, stores it back, and a task then lowers the
     * stored value by 1000 every second. Example: diffSecond "90" becomes "90000", so the display
     * runs for 90 ticks and then shows zeros. If diffSecond is not above 0, no timer is started
     * and the time fields keep whatever they held.
     */
    private void endTime() {
        tv1_head.setText("距离抢购结束还剩");
        tv1.setText("距离抢购结束还剩");
        if (parseObject.getData().getActivityList().size() > 0) {
            if (Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond()) > 0) {
                if (parseObject.getData().getActivityList().size() > 0) {
                    long date = Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond()) * 1000;
                    parseObject.getData().getActivityList().get(0).setDiffSecond(String.valueOf(date));
                    // Timer runs its task on a background thread, so the view updates are posted
                    // to the UI thread.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond()) > 0) {
                                        // Only the first three entries of the formatted list are
                                        // used; they fill the same three fields in both the list
                                        // header and the floating bar, keeping the two in step.
                                        List<String> list = MyUtils.formatTime4(Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond()));
                                        tv_time.setText(list.get(0));
                                        tv_fen.setText(list.get(1));
                                        tv_miao.setText(list.get(2));
                                        tv_time_head.setText(list.get(0));
                                        tv_fen_head.setText(list.get(1));
                                        tv_miao_head.setText(list.get(2));
                                        long date = Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond());
                                        parseObject.getData().getActivityList().get(0).setDiffSecond(String.valueOf(date - 1000));
                                    } else {
                                        tv_time.setText("00");
                                        tv_fen.setText("00");
                                        tv_miao.setText("00");
                                        tv_time_head.setText("00");
                                        tv_fen_head.setText("00");
                                        tv_miao_head.setText("00");
                                        // Once cancelled, a Timer accepts no more tasks, so this
                                        // countdown cannot be restarted on the same timer.
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    };
                    // First tick after 100 ms, then one every 1000 ms, which matches the 1000
                    // subtracted per tick.
                    timer.schedule(task, 100, 1000);
                }
            }
        }

    }

    /**
     * Runs the countdown to the start of the sale in the same way as endTime, but with preTime on
     * timerPre. When it reaches zero it cancels timerPre and calls endTime. By then the details
     * branch has already reduced diffSecond by preTime, so the end countdown covers only the time
     * left after the start.
     */
    private void PreheatTime() {
        tv1_head.setText("距离抢购开始还剩");
        tv1.setText("距离抢购开始还剩");
        if (parseObject.getData().getActivityList().size() > 0) {
            if (Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime()) > 0) {
                if (parseObject.getData().getActivityList().size() > 0) {
                    // preTime arrives in seconds and is turned into milliseconds here exactly
                    // once; the task afterwards treats the stored string as milliseconds.
                    long date = Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime()) * 1000;
                    parseObject.getData().getActivityList().get(0).setPreTime(String.valueOf(date));
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime()) > 0) {
                                        List<String> list = MyUtils.formatTime4(Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime()));
                                        tv_time.setText(list.get(0));
                                        tv_fen.setText(list.get(1));
                                        tv_miao.setText(list.get(2));
                                        tv_time_head.setText(list.get(0));
                                        tv_fen_head.setText(list.get(1));
                                        tv_miao_head.setText(list.get(2));
                                        long date = Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime());
                                        parseObject.getData().getActivityList().get(0).setPreTime(String.valueOf(date - 1000));
                                    } else {
                                        tv_time.setText("00");
                                        tv_fen.setText("00");
                                        tv_miao.setText("00");
                                        tv_time_head.setText("00");
                                        tv_fen_head.setText("00");
                                        tv_miao_head.setText("00");
                                        timerPre.cancel();
                                        // The hand-over happens on the UI thread inside the last
                                        // preheat tick, so endTime schedules its task right after
                                        // the preheat timer stops.
                                        endTime();
                                    }
                                }
                            });

                        }
                    };
                    timerPre.schedule(task, 100, 1000);
                }
            }
        }

    }


    @Override
    public void returnJsonResult(String result, int flag) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");

        } else {
            switch (flag) {
                // Cart badge. Example: data "150" shows "99+", "5" shows " 5 ", and "0" hides the
                // badge. A missing data field or a non-success code also clears and hides it.
                // Parse errors are caught and printed, so the badge keeps its previous state.
                case 5:
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null
                                && jsonObject.getString("code").equals("10000")) {
                            if (jsonObject.getString("data") != null) {
                                int str_num = Integer.parseInt(jsonObject.getString("data"));
                                if (str_num > 0) {
                                    tv_dian.setVisibility(View.VISIBLE);
                                    if (str_num > 99) {
                                        tv_dian.setText("99+");
                                    } else {
                                        tv_dian.setText(" " + str_num + " ");
                                    }
                                } else {
                                    tv_dian.setVisibility(View.GONE);
                                }
                            } else {
                                tv_dian.setText("");
                                tv_dian.setVisibility(View.GONE);
                            }
                        } else {
                            tv_dian.setText("");
                            tv_dian.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    // Parsed without a try block, so a malformed body here throws from this
                    // method.
                    parseObject = JSON.parseObject(result, ObjMettingResult.class);
                    if (parseObject.getCode().equals("10000")) {
                        tv_titleitem.setText(parseObject.getData().getMeeting().getTitle());
                        if (parseObject.getData().getPicList().size() > 0) {
                            pic = parseObject.getData().getPicList().get(0).getRealPath();
                            // Resizes the banner ImageView before the image loads; the numbers are
                            // passed through to MyUtils.trendsHeight as they stand.
                            MyUtils.trendsHeight(iv, 348, 1125);
                            UILUtils.displayImage(this, "http://shop.example:8118/upload/" + pic, iv);
                        }
                        if (parseObject.getData().getActivityList() != null) {
                            if (parseObject.getData().getActivityList().size() > 0) {
                                // Clears the list only when there is at least one activity, so an
                                // empty activity list keeps the rows already shown.
                                list.clear();
                                list.addAll(parseObject.getData().getActivityList().get(0).getData());
                            }
                            //预热时间
                            if (parseObject.getData().getActivityList().size() > 0) {
                                // Chooses the countdown. A positive preTime starts the preheat
                                // countdown; an empty or non-positive preTime, or no activity,
                                // goes straight to the end countdown. Example: diffSecond 7200 and
                                // preTime 3600 set diffSecond to 3600. The preheat countdown then
                                // runs for 3600 s, and the end countdown for the following 3600 s.
                                if (!TextUtils.isEmpty(parseObject.getData().getActivityList().get(0).getPreTime())) {
                                    if (Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime()) > 0) {
                                        // Both values are still in seconds here; PreheatTime and
                                        // endTime each convert their own value to milliseconds
                                        // later.
                                        Long time = Long.parseLong(parseObject.getData().getActivityList().get(0).getDiffSecond()) - Long.parseLong(parseObject.getData().getActivityList().get(0).getPreTime());
                                        parseObject.getData().getActivityList().get(0).setDiffSecond(time + "");
                                        PreheatTime();
                                    } else {
                                        endTime();
                                    }
                                } else {
                                    endTime();
                                }
                            } else {
                                endTime();
                            }
                            if (loadAdapter == null) {
                                loadAdapter = new LoadAdapter();
                                mListView.setAdapter(loadAdapter);
                            } else {
                                loadAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // Add reply. On success the new cartId is stored on the row named by cart_pos,
                // which the reduce path needs before it can edit or delete that row. The badge is
                // then refreshed and MyUtils.addEditShops is called with the ware id, quantity and
                // cart id the server returned.
                case 9://选择的数量增加
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null
                            && jsonObject.getString("code").equals("10000")) {
                        // cart_pos may point past the end if the list was replaced by a details
                        // reply while the add was in flight, so the write is guarded.
                        if(cart_pos<list.size()){
                            list.get(cart_pos).cartId=jsonObject.getJSONObject("data").getString("cartId");
                        }
                        getShopCarList();
                        try {
                            MyUtils.addEditShops(this, jsonObject.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject.getJSONObject("data").getString("num")), jsonObject.getJSONObject("data").getString("cartId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On a rejected add, the amount sent is subtracted from the row's locally
                        // raised count, and the server's message is shown.
                        int num = MyUtils.parseInt(list.get(cart_pos).num);

                        list.get(cart_pos).num = String.valueOf(num-addNum);
                        loadAdapter.notifyDataSetChanged();
                        ToastUtils.showCustomToast(this, jsonObject.getJSONObject("data").getString("message"));
                    }
                    break;
                // Edit reply from a reduce. The row was already lowered before sending, so on
                // success only the badge and the MyUtils.addEditShops call with the returned
                // values follow.
                case 10://减少
                    JSONObject jsonObject10 = JSON.parseObject(result);
                    if (jsonObject10 != null
                            && jsonObject10.getString("code").equals("10000")) {
                        getShopCarList();
                        loadAdapter.notifyDataSetChanged();
                        try {
                            MyUtils.addEditShops(this, jsonObject10.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject10.getJSONObject("data").getString("num")), jsonObject10.getJSONObject("data").getString("cartId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The reduce lowered the row by one before sending; restore it.
                        list.get(cart_pos).num = String.valueOf(MyUtils.parseInt(list.get(cart_pos).num) + 1);
                        loadAdapter.notifyDataSetChanged();
                        ToastUtils.showCustomToast(this, jsonObject10.getJSONObject("data").getString("msg"));
                    }
                    break;
                // Delete reply, for a reduce that fell below the minimum order. The row was set to
                // "0" before sending. On success the ware and cart ids saved at that moment are
                // passed with quantity 0 to MyUtils.addEditShops. On failure the count saved in
                // ReNum is put back.
                case 21://删除单个,或者减为0
                    JSONObject jsonObject21 = JSON.parseObject(result);
                    if (jsonObject21 != null
                            && jsonObject21.getString("code").equals("10000")) {
                        getShopCarList();
                        loadAdapter.notifyDataSetChanged();
                        try {
                            MyUtils.addEditShops(this, ReWareId, 0, ReCartId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list.get(cart_pos).num = String.valueOf(ReNum);
                        loadAdapter.notifyDataSetChanged();
                        ToastUtils.showCustomToast(this, jsonObject21.getString("message"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Offset between the finger and the button's top-left margin at touch-down; MOVE
                // subtracts it so the button does not jump under the finger.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long moveTime = System.currentTimeMillis() - currentMS;
                // A release counts as a drag only if the press lasted more than 200 ms and the
                // finger travelled more than 20 pixels on either axis. Example: 300 ms with 50 px
                // of travel consumes the release; 150 ms with 50 px still clicks.
                if (moveTime > 200) {
                    if ((moveX > 20) || (moveY > 20)) {// 移动操作
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int newLeft = X - xDelta;
                int newTop = Y - yDelta;
                // Adds the distance from the previous event, not from the first touch, then resets
                // the reference point, so back-and-forth motion keeps adding to the total.
                moveX += Math.abs(event.getRawX() - DownX);
                moveY += Math.abs(event.getRawY() - DownY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                layoutParams.leftMargin = newLeft;
                layoutParams.topMargin = newTop;
                v.setLayoutParams(layoutParams);

                break;
        }
        r_shop_num.invalidate();

        return false;
    }


    /**
     * Sends a cart delete for one entry under "ids"; the reduce handler passes the row's cartId.
     * The reply arrives as flag 21.
     */
    public void deleteSingleShopCar(String position) {

        MyPostUtil poster = MyUtils.creat();
        poster.pS("ids", String.valueOf(position));
        poster.post(Constans.deleteShopCar, this, 21, this, true);

    }



    EditText et_input_number;

    /**
     * Opens the quantity dialog for the row at pos_ware, showing its stock and price. The reduce
     * and add buttons in the dialog are handled by the activity's onClick, which changes count and
     * writes it back to the field. The field's watcher re-parses count after any edit, so a typed
     * number replaces the button value. An empty field leaves count as it was.
     */
    public Dialog creatiShiDialog(final Activity activity) {
        final Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);// 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.input_dlg, null);// 得到加载view

        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) v.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
        TextView kucun = (TextView) v.findViewById(R.id.tv_stock);
        kucun.setText("库存 " + list.get(pos_ware).virtualQty);
        tv_price.setText("¥" + MyUtils.format1(list.get(pos_ware).price + ""));
        et_input_number = (EditText) v.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_input_number.getText().toString()))
                    count = Integer.parseInt(et_input_number.getText().toString());

            }
        });
        tv_reduce.setOnClickListener(this);
        ((TextView) v.findViewById(R.id.tv_add)).setOnClickListener(this);
        TextView tv_dlg_title = (TextView) v.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);// 得到确认按钮
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlgm != null)
                    dlgm.dismiss();// 关闭dialog
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Total after the purchase is the row's current count plus count. Example: current
                // 0, count 3, startNum 10, stock 50 gives 3. That fits in stock but is under the
                // minimum, so the toast reports a shortfall of 7. With count 12 the total is 12,
                // so 12 is sent and the row shows 12.
                int num = Integer.parseInt(list.get(pos_ware).num) + count;
                if (num <= Integer.parseInt(list.get(pos_ware).virtualQty + "") && (list.get(pos_ware).startNum > num)) {
                    ToastUtils.showCustomToast(LimitWareActivity.this, "商品起订量" + list.get(pos_ware).startNum + MyUtils.unit1(list.get(pos_ware).marketingUnit) + "还差" + (list.get(pos_ware).startNum - num) + MyUtils.unit1(list.get(pos_ware).marketingUnit));
                } else if (num <= Integer.parseInt(list.get(pos_ware).virtualQty + "")) {
                    // Only the added amount is sent, not the new total. cart_pos was set when the
                    // dialog was opened, so a rejected reply rolls back this row.
                    addShopCar(list.get(pos_ware).sellerWareId + "", String.valueOf(count));
                    list.get(pos_ware).num = num + "";
                    loadAdapter.notifyDataSetChanged();
                    if (dlgm != null)
                        dlgm.dismiss();
                } else {
                    ToastUtils.showCustomToast(LimitWareActivity.this, "当前库存不足!");
                }

            }
        });
        dlgm.setContentView(v);// 设置布局
        dlgm.show();
        // Sets the width after show(), making the dialog the screen width minus 75 dp.
        v.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(activity, 75), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dlgm;

    }

    //添加
    public void addShopCar(String cartId, String num) {
        // Remembers the amount sent so a rejected flag 9 reply can subtract it again. The first
        // argument is sent as goodsId, and the callers pass the row's sellerWareId.
        addNum = MyUtils.parseInt(num);
        MyPostUtil poster = MyUtils.creat();
        poster.pS("num", num);
        poster.pS("token", SPUtils.getTK());
        poster.pS("goodsId", cartId);
        MyUtils.commonParameter(poster);
        poster.post(Constans.addShopCar, this, 9, this, true);
    }



    //修改
    public void editShopCar(int id, String num) {
        // Sends the new total for one cart entry as a one-element JSON array with id set to the
        // cartId. Example: id 42 and num "11" send a single entry with those two values. The reply
        // arrives as flag 10.
        list_shop.clear();
        MyPostUtil poster = MyUtils.creat();
        poster.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = id;
        sellerWarexx.num = num;
        list_shop.add(sellerWarexx);
        poster.pS("sellerWarexx", JSON.toJSONString(list_shop));
        poster.post(Constans.editShopCar, this, 10, this, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ima_title_back:
                finish();
                break;
            // Tapping the floating button sets Constans.isGo, finishes the activities held in
            // AOneApplication.activity and ArticleActivity.articleActivity if present, calls
            // AOneApplication.exit(), and then finishes this one. The exact effect depends on
            // those methods.
            case R.id.r:
                Constans.isGo = true;
                if (AOneApplication.activity != null)
                    AOneApplication.activity.finish();
                if (ArticleActivity.articleActivity != null)
                    ArticleActivity.articleActivity.finish();
                AOneApplication.exit();
                finish();

                break;
            case R.id.tv_add:
                count++;
                et_input_number.setText(count + "");
                break;
            case R.id.tv_reduce:
                // The dialog quantity cannot go below 1 with the reduce button; typing can still
                // set any number.
                if (count > 1) {
                    count--;
                    et_input_number.setText(count + "");
                } else {
                    ToastUtils.showCustomToast(this, "购买数量必须大于1");
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timerPre.cancel();
    }

    /**
     * Binds each row of list and its add, reduce and quantity actions. Each action writes the
     * row's new count to the list item before sending, and the reply branches in returnJsonResult
     * roll it back on failure.
     */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; every view and listener is set again on each call, so no state
            // from the earlier row remains.
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.item_new_limit, null);
            }

            final ImageView imagechacha_pic = (ImageView) v.findViewById(R.id.iv_pic);
            TextView goods_name = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            TextView tv_xiangou = (TextView) v.findViewById(R.id.tv_tiaojian);
            final ImageView iv_reduce = (ImageView) v.findViewById(R.id.iv_reduce);
            final ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);
            TextView tv_danwei = (TextView) v.findViewById(R.id.tv_danwei);
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            RelativeLayout r_kong = (RelativeLayout) v.findViewById(R.id.r_emty_b);
            RelativeLayout r_shop = (RelativeLayout) v.findViewById(R.id.r_shop);
            final TextView tv_input_number = MyUtils.getViewFromVH(v, R.id.tv_input_number);

            final TextView tv_price_old = MyUtils.getViewFromVH(v, R.id.tv_old_price);
            final TextView tv_gg = MyUtils.getViewFromVH(v, R.id.tv_guige);
            final TextView tv_jian = MyUtils.getViewFromVH(v, R.id.tv_lijian);
            final MettingSellerWare sellerWare = list.get(position);
            tv_price_old.setText("¥" + MyUtils.format1(sellerWare.price));
            tv_price.setText("¥" + MyUtils.format1(sellerWare.favWarePrice));
            tv_danwei.setText("/" + MyUtils.unit1(sellerWare.marketingUnit));
            goods_name.setText(sellerWare.sellerWareName);
            if (!TextUtils.isEmpty(sellerWare.miniPic))
                UILUtils.displayImage(LimitWareActivity.this, "http://shop.example:8118/upload/" + sellerWare.miniPic, imagechacha_pic);
            // Saving shown is price minus favWarePrice, or the full price when favWarePrice is
            // empty. Example: price 12.5 and favWarePrice 10 give 2.5 before MyUtils.format1.
            if (TextUtils.isEmpty(list.get(position).favWarePrice)) {
                double str = Double.parseDouble(list.get(position).price) - 0;
                tv_jian.setText("立省¥ " + MyUtils.format1(String.valueOf(str)));
            } else {
                double str = Double.parseDouble(list.get(position).price) - Double.parseDouble(list.get(position).favWarePrice);
                tv_jian.setText("立省¥ " + MyUtils.format1(String.valueOf(str)));
            }
            tv_gg.setText("规格: " + sellerWare.specification);
            // An empty count is stored back on the item as "0", so later parses in the add and
            // reduce handlers see a number.
            if (TextUtils.isEmpty(sellerWare.num)) {
                sellerWare.num = "0";
                tv_input_number.setText("" + sellerWare.num);
            } else {
                tv_input_number.setText("" + sellerWare.num);
            }
            MyUtils.HidingUI(tv_input_number.getText().toString(), iv_reduce, iv_add, tv_input_number);
            tv_xiangou.setText("限量" + sellerWare.favWareBuyNum + MyUtils.unit1(sellerWare.marketingUnit));
            // Out-of-stock rows swap the cart controls for the empty-stock view.
            if (sellerWare.virtualQty <= 0) {
                r_kong.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);

            } else {
                r_kong.setVisibility(View.GONE);
                r_shop.setVisibility(View.VISIBLE);
            }
            iv_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // MyUtils.OftenClick gates the handler, and without a token the user is sent
                    // to LoginActivity instead of changing the cart.
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(LimitWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            int num = MyUtils.parseInt(sellerWare.num);
                            // Below the minimum order, one tap raises the row straight to startNum
                            // and sends only the difference. Example: startNum 10, stock 50 and
                            // count 0 set the row to 10 and send 10. This happens only when the
                            // minimum fits in stock.
                            if ((sellerWare.startNum <= Integer.parseInt(sellerWare.virtualQty + "")) && (num < sellerWare.startNum)) {
                                sellerWare.num = String.valueOf(sellerWare.startNum);
                                tv_input_number.setText("" + sellerWare.num);
                                int[] loc = new int[2];
                                imagechacha_pic.getLocationInWindow(loc);
                                AnimationUtilsTool.playAnimation_simlar(loc, LimitWareActivity.this, sellerWare.miniPic, iv_shop, 120);
                                cart_pos = position;
                                MyUtils.HidingUI(tv_input_number.getText().toString(), iv_reduce, iv_add, tv_input_number);
                                addShopCar(sellerWare.sellerWareId + "", String.valueOf((sellerWare.startNum - num)));

                            } else {
                                // Otherwise one unit is added if it still fits in stock and stock
                                // exceeds startNum. Example: count 10, startNum 10 and stock 50
                                // give 11, so 1 is sent. When either check fails, DialogUtil.Alert
                                // is shown instead.
                                int num1 = num + 1;
                                if ((num1) <= Integer.parseInt(sellerWare.virtualQty + "") && Integer.parseInt(sellerWare.virtualQty + "") > sellerWare.startNum) {
                                    int[] loc = new int[2];
                                    imagechacha_pic.getLocationInWindow(loc);
                                    AnimationUtilsTool.playAnimation_simlar(loc, LimitWareActivity.this, sellerWare.miniPic, iv_shop, 120);
                                    sellerWare.num = String.valueOf(num1);
                                    tv_input_number.setText("" + sellerWare.num);
                                    cart_pos = position;
                                    MyUtils.HidingUI(tv_input_number.getText().toString(), iv_reduce, iv_add, tv_input_number);
                                    addShopCar(sellerWare.sellerWareId + "", String.valueOf(1));
                                } else {
                                    DialogUtil.Alert(LimitWareActivity.this);
                                }
                            }
                        }
                    }
                }
            });
            iv_reduce.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(LimitWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // Example with startNum 10: a count of 12 becomes 11, which is at
                            // least the minimum, so the cart entry is edited to 11. A count of 10
                            // becomes 9, which is under the minimum, so the whole entry is
                            // deleted. A count of 0 would become -1 and only shows a toast.
                            int num = MyUtils.parseInt(sellerWare.num) - 1;
                            if (num < 0) {
                                ToastUtils.showCustomToast(LimitWareActivity.this, "请选择至少一件商品");
                            } else {
                                if (num < sellerWare.startNum) {
                                cart_pos = position;
                                // Saves the row's ids and current count before zeroing it, for the
                                // flag 21 reply: success uses the ids, and failure restores the
                                // count.
                                ReCartId = sellerWare.cartId;
                                ReWareId = sellerWare.sellerWareId + "";
                                ReNum = Integer.parseInt(sellerWare.num);
                                sellerWare.num = "0";
                                deleteSingleShopCar(sellerWare.cartId);
                                } else {
                                    cart_pos = position;
                                    // Editing needs the cartId that a successful add stored on the
                                    // row; without it the user is asked to refresh.
                                    if (!TextUtils.isEmpty(sellerWare.cartId)) {
                                        sellerWare.num = num+"";
                                        editShopCar(Integer.parseInt(sellerWare.cartId), sellerWare.num);
                                    } else {
                                        ToastUtils.showCustomToast(LimitWareActivity.this,"请重新刷新!");
                                    }
                                }
                            }
                        }
                    }
                }
            });
            tv_input_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the dialog starts the quantity at 1 and points both pos_ware and
                    // cart_pos at this row.
                    count = 1;
                    pos_ware = position;
                    cart_pos = position;
                    creatiShiDialog(LimitWareActivity.this);
                }
            });
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product page with the ware id under "id" and the seller ware id
                    // under "skuId".
                    Intent intent = new Intent(LimitWareActivity.this, ProductActivity.class);
                    Bundle b = new Bundle();
                    b.putString("id", sellerWare.WareId + "");
                    b.putString("skuId", sellerWare.sellerWareId + "");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Finger-to-margin offsets captured at ACTION_DOWN and used by each ACTION_MOVE to place the
     * floating button.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Floating cart button: it is dragged by onTouch and clicked through onClick.
     */
    RelativeLayout r;
    /**
     * Row index of the latest add, edit, delete or dialog open. The flag-9 and flag-21 responses
     * use it to find the row to update or roll back.
     */
    private int cart_pos;
    /**
     * Quantity sent by the latest add, subtracted again if the server rejects it.
     */
    private int addNum;
    /**
     * Ware id, count and cartId of the row being deleted, saved before the row is zeroed and read
     * by the flag 21 branch.
     */
    private String ReWareId;
    private int ReNum;
    private String ReCartId;


}
