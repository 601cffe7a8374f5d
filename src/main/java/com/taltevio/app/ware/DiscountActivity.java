/*
 * Shows a discount activity screen: one header picture plus a grid of discounted seller wares,
 * loaded for the activity id passed in the Intent, and a draggable cart badge that shows the cart
 * count. Every server call goes through MyPostUtil with this activity as the listener and an
 * integer flag, and returnJsonResult dispatches on that flag: 5 is the cart count, 6 the activity
 * detail, 9 an add, 10 an edit and 21 a delete. Row buttons and the quantity dialog change a row's
 * num before sending. They also record cart_pos and rollback values, which the response handler
 * uses to undo the change when the server rejects it. Successful cart changes refresh the badge
 * and pass the ware id, quantity and cart id to MyUtils.addEditShops.
 */
package com.taltevio.app.ware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handling serves the back button, the cart badge and the dialog's plus and minus buttons.
 * The JSON listener receives every request's response, and the touch listener drags the cart
 * badge.
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, View.OnTouchListener {

    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private DisplayImageOptions options1;

    private String id;
    PullToRefreshListView mListView;
    PullToRefreshGridView gvPic;
    ImageView iv;
    LoadAdapter loadAdapter;
    //提示的点
    TextView tv_dian;
    private String pic;
    EditText et_input_number;
    /**
     * Quantity chosen in the quantity dialog. It is reset to 1 each time the dialog opens and
     * changed by the dialog's plus and minus buttons or by typed input; on confirm it is added to
     * the row's num.
     */
    private int count;
    /**
     * Index into list of the row the quantity dialog reads price, stock and quantity from.
     */
    private int pos_ware;
    /**
     * Row quantity saved before a delete request, written back if the server rejects the delete.
     */
    private int ReNum;
    /**
     * Amount sent by the most recent add request; case 9 subtracts it from the row on rejection.
     */
    private int ReAddNum;
    /**
     * Cart id and ware id saved when a delete is sent, then passed to MyUtils.addEditShops with
     * quantity 0 once the delete succeeds.
     */
    private String ReCartId;
    private String ReWareId;
    /**
     * Row index of the pending cart request, set by every row action before sending. Only one
     * index is kept, so each response is applied to the row of the most recent action.
     */
    private int cart_pos;
    TextView tv_titleitem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        inUI();
    }



    /**删除商品信息*/
    public void deleteSingleShopCar(String cartID) {
        // Sends the cart id as "ids" under flag 21. Case 21 reads cart_pos, ReNum, ReCartId and
        // ReWareId, so callers set those before calling this.
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("ids", String.valueOf(cartID));
        postUtil.post(com.taltevio.app.util.Constans.deleteShopCar, this, 21, this, true);
    }
    /**
     * Last parsed activity-detail response (flag 6).
     */
    ObjMettingResult parseObject;
    private void inUI(){
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        tv_titleitem= (TextView) findViewById(R.id.tv_titleitem);

        tv_dian= (TextView) findViewById(R.id.tv_dian);
        iv_shop= (ImageView) findViewById(R.id.iv_shop);
        r= (RelativeLayout) findViewById(R.id.r);
        r_shop_num= (RelativeLayout) findViewById(R.id.r_shop_num);
        // Places the cart badge near the bottom-right corner in pixels; on a 1080x1920 screen the
        // margins become 880 left and 1670 top.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) r.getLayoutParams();
        layoutParams.leftMargin= AOneApplication.getScreenWidth()-200;

        layoutParams.topMargin= AOneApplication.getScreenHeight()-250;
        r.setLayoutParams(layoutParams);
        tv_dian= (TextView) findViewById(R.id.tv_dian);

        r_shop_num.invalidate();
        // Both listeners sit on the badge: onTouch moves it and decides whether the release still
        // reaches onClick as a click.
        r.setOnClickListener(this);
        r.setOnTouchListener(this);
        mListView= (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
        // Activity id sent by getbanner; the detail request depends on this extra being present.
        id=getIntent().getStringExtra("id");

        imageLoder= ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)  //设置图像Uri为空或是错误的时候显示的图片
                .showImageOnFail(null) //设置图像加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();//构建完成
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)  //设置图像Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) //设置图像加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();
        // Only pull-down is enabled, and it re-requests the activity detail but not the cart
        // count.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getbanner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        // Both requests start together; their responses can arrive in either order because each is
        // told apart by its flag.
        getbanner();
        getShopCarList();
    }

    /**
     * Requests the activity detail for id with the saved token under flag 6; the response fills
     * pic and list.
     */
    private void getbanner() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("id",id);
        postUtil.pS("token", SPUtils.getTK());
        postUtil.post(Constans.getActivityDetails, this, 6, this, true);
    }

    ImageView iv_shop;
    /**
     * 获取购物车商品数量
     */
    public void getShopCarList() {
        // Requests the cart item count under flag 5 with site id fixed to 1; case 5 turns the
        // reply into the badge text.
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(postUtil);
        postUtil.pS("siteId", String.valueOf(1));
        postUtil.post(Constans.getShopCarCount, this, 5, this, false);
    }
    RelativeLayout r;
    RelativeLayout r_shop_num;
    /**
     * Dispatches by view id. Only the back button and the badge are wired here from the main
     * layout; tv_add and tv_reduce are wired inside creatiShiDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
             finish();
                break;
            case R.id.r:
                // Sets Constans.isGo, finishes AOneApplication.activity and
                // ArticleActivity.articleActivity when they are set, calls AOneApplication.exit(),
                // and then closes this screen.
                Constans.isGo = true;
                if (AOneApplication.activity != null) {
                    AOneApplication.activity.finish();
                }
                if (ArticleActivity.articleActivity != null) {
                    ArticleActivity.articleActivity.finish();
                }
                AOneApplication.exit();
                finish();
                break;
            // This runs only after creatiShiDialog has assigned et_input_number. Setting the text
            // fires its TextWatcher, which parses the same value back into count.
            case R.id.tv_add:
                count++;
                et_input_number.setText(""+count);
                break;
            case R.id.tv_reduce:
                // Keeps the dialog count at 1 or more; a minus press at 1 only shows a toast.
                if (count > 1) {
                    count--;
                    et_input_number.setText(""+count);
                } else {
                    ToastUtils.showCustomToast(this, "购买数量必须大于1");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Drag state for the badge: the finger's offset from the view's margins, the press time, the
     * last raw position and the accumulated movement on each axis.
     */
    private int xDelta;
    long currentMS;//记录系统时间
    private int yDelta;
    private float DownX;
    private float DownY;
    private float moveX;
    private float moveY;

    /**
     * Drags the badge by rewriting its RelativeLayout margins on each move. Returning true on
     * release suppresses the click after a real drag; every other path returns false so the view's
     * own click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();  //event.getRawX();是获取触摸点相对于屏幕的坐标
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {  //event.getAction()&MotionEvent.ACTION_MASK为获取动作事件
            case MotionEvent.ACTION_DOWN:  //点击事件
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Stores the finger's offset inside the badge so the view does not jump under the
                // finger. For example, a margin of 880 with a touch at x=900 gives a delta of 20.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS =System.currentTimeMillis();//获取系统时间。
                break;
            case MotionEvent.ACTION_UP:  //离开事件
                long cMS =System.currentTimeMillis();
                if((cMS-currentMS)>200){//当按下的时间大于200毫秒则判断用户是在移动，否则判断是点击事件。
                    if(moveX>20||moveY>20){//当手指松开时判断手指移动的距离是否大于20，如果大于则不执行点击事件
                        // The release is consumed, so the badge's onClick does not fire. A press
                        // shorter than 200 ms still counts as a click even if it moved.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:   //移动事件。
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int xDistance=X - xDelta;//move时的x轴坐标
                int yDistance=Y - yDelta;//move时的y轴坐标
                // Adds the absolute step since the last event, so moveX and moveY measure path
                // length rather than net displacement.
                moveX+=Math.abs(event.getRawX()-DownX);//X轴距离
                moveY+=Math.abs(event.getRawY()-DownY);//y轴距离
                DownX=event.getRawX();//当前x轴坐标
                DownY=event.getRawY();//当前y轴坐标
                // Continuing the example, a finger at x=700 gives leftMargin 700-20=680.
                layoutParams.leftMargin =xDistance;
                layoutParams.topMargin =yDistance;
                v.setLayoutParams(layoutParams);//重新布局
                break;
        }
        r_shop_num.invalidate();//刷新
        return false;
    }




    /**
     * Grid rows shared by LoadAdpter and the response handlers. Case 6 replaces the contents, and
     * row actions edit each item's num and cartId in place.
     */
    List<MettingSellerWare> list = new ArrayList<>();
    /**
     * Handles every request's response by flag. An empty response shows a failure toast and stops
     * before any flag-specific rollback.
     */
    @Override
    public void returnJsonResult(String resultJson, int flag) {
        // Ends the pull-to-refresh spinner on every response, including the cart count and cart
        // edits.
        if (mListView != null)
            mListView.onRefreshComplete();
        if (MyUtils.isEmptyString(resultJson)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        JSONObject jb;
        switch (flag) {
            case 5:
                try {
                    jb = JSON.parseObject(resultJson);
                    if (jb != null && jb.getString("code").equals("10000") && jb.getString("data") != null) {
                        // The count arrives as a string; a non-numeric value throws, the catch
                        // swallows it, and the badge keeps its previous text.
                        int s_list_size = Integer.parseInt(jb.getString("data"));

                        if (s_list_size > 0) {
                            tv_dian.setVisibility(View.VISIBLE);
                            // For example, 150 shows "99+", 7 shows " 7 " with padding, and 0
                            // hides the badge.
                            if (s_list_size > 99) {
                                tv_dian.setText("99+");
                            } else {
                                tv_dian.setText(" " + s_list_size + " ");
                            }
                        } else {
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
                // Activity detail: sets the title, takes the first picture's path for the header,
                // and loads the first activity group's wares into list.
                parseObject=JSON.parseObject(resultJson,ObjMettingResult.class);
                if (parseObject.getCode().equals("10000")){
                    tv_titleitem.setText("优惠特价");
                    if (parseObject.getData().getPicList().size()>0){
                        pic=parseObject.getData().getPicList().get(0).getRealPath();
                    }
                    // If the activity list is present but empty, list is not cleared, so the
                    // previous rows stay and are redrawn.
                    if (parseObject.getData().getActivityList()!=null){
                        if (parseObject.getData().getActivityList().size()>0){
                            list.clear();
                            list.addAll(parseObject.getData().getActivityList().get(0).getData());
                        }
                        // The outer adapter is created once; later refreshes only notify it, and
                        // its getView rebuilds the inner grid adapter.
                        if (loadAdapter==null){
                            loadAdapter=new LoadAdapter();
                            mListView.setAdapter(loadAdapter);
                        }
                        else {
                            loadAdapter.notifyDataSetChanged();
                        }
                    }

                }

                break;
            case 9://商品首次添加进入购物车
                // Add response. On success the server's cartId is copied into the row so later
                // reduce and edit actions can address the cart line, and then the badge count is
                // reloaded.
                jb = JSON.parseObject(resultJson);
                if (jb != null && jb.getString("code").equals("10000")) {
                    //同步代码（服务器与本地数据同步）
                    if (cart_pos<list.size()) {
                        list.get(cart_pos).cartId = jb.getJSONObject("data").getString("cartId");
                    }
                    getShopCarList();
                    //数据入库
                    try {
                        MyUtils.addEditShops(this,jb.getJSONObject("data").getString("sellerWareId"),Integer.parseInt(jb.getJSONObject("data").getString("num")),jb.getJSONObject("data").getString("cartId"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // When the add is rejected, the local quantity is lowered by the amount sent
                    // and the row is redrawn.
                    int i= MyUtils.parseInt(list.get(cart_pos).num);
                    list.get(cart_pos).num= String.valueOf(i-ReAddNum);
                    loadAdapter.notifyDataSetChanged();

                    ToastUtils.showCustomToast(this,jb.getString("message"));
                }
                break;
            case 10://商品在购物车再次编辑
                // Edit response. This is reached only from the reduce button, which lowered num by
                // 1 before sending, so a rejection adds that 1 back.
                jb = JSON.parseObject(resultJson);
                if (jb != null && jb.getString("code").equals("10000")){
                    getShopCarList();
                    loadAdapter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(this,jb.getJSONObject("data").getString("sellerWareId"),Integer.parseInt(jb.getJSONObject("data").getString("num")),jb.getJSONObject("data").getString("cartId"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    int i= MyUtils.parseInt(list.get(cart_pos).num);
                    list.get(cart_pos).num= String.valueOf(i+1);
                    loadAdapter.notifyDataSetChanged();
                    ToastUtils.showCustomToast(this,jb.getString("message"));
                }
                break;
            case 21://删除购物车商品（1）
                // Delete response. On success the local store gets quantity 0 for the saved ware
                // and cart ids; on rejection the row gets back the quantity saved in ReNum.
                jb = JSON.parseObject(resultJson);
                if (jb != null && jb.getString("code").equals("10000")) {
                    getShopCarList();
                    loadAdapter.notifyDataSetChanged();

                    try {
                        MyUtils.addEditShops(this,ReWareId,0,ReCartId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    list.get(cart_pos).num= String.valueOf(ReNum);
                    loadAdapter.notifyDataSetChanged();
                    ToastUtils.showCustomToast(this,jb.getString("message"));
                }
                break;
        }
    }
    /** 添加购物车*/
    public void addShopCar(String goodsId, final String count) {
        // Adds count units of the ware under flag 9. count is an increment, not a new total.
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("num", count);
        // Saved for case 9's rollback. For example, a row raised from 0 to a start quantity of 5
        // sends "5"; if rejected, the row returns to 5-5=0.
        ReAddNum = MyUtils.parseInt(count);
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("goodsId", goodsId);
        MyUtils.commonParameter(postUtil);
        postUtil.post(Constans.addShopCar, this, 9, this, true);
    }
    /**
     * Builds and shows the quantity dialog for the row at pos_ware. The caller sets pos_ware and
     * count first, and et_input_number is reassigned each time a dialog is built.
     */
    public Dialog creatiShiDialog(Activity context){
        final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);
        View view= LayoutInflater.from(context).inflate(R.layout.input_dlg,null);
        TextView tv_message= (TextView) view.findViewById(R.id.tv_message);
        TextView tv_reduce= (TextView) view.findViewById(R.id.tv_reduce);

        TextView tv_price= (TextView) view.findViewById(R.id.tv_price);
        TextView tv_stock= (TextView) view.findViewById(R.id.tv_stock);

        // Shows the row's stock and original price, not the discounted price.
        tv_stock.setText("库存 "+list.get(pos_ware).virtualQty);
        tv_price.setText("¥"+MyUtils.format1(""+list.get(pos_ware).price));
        et_input_number= (EditText) view.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps count in step with typed input; clearing the field leaves count at its
                // last value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())){
                    count=Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        // Routes the minus and plus presses to the activity's onClick, which edits count and the
        // field.
        tv_reduce.setOnClickListener(this);
        TextView tv_add= (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok= (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the dialog count to the row's current quantity. For example, with num "0",
                // count 3, stock 10 and start quantity 5, the sum is 3, which is below the start
                // quantity, so a toast reports 2 short. With count 6, six units are added and num
                // becomes "6".
                int count_sum=Integer.parseInt(list.get(pos_ware).num)+count;
                if (count_sum<=Integer.parseInt(""+list.get(pos_ware).virtualQty)&&list.get(pos_ware).startNum>count_sum){
                    ToastUtils.showCustomToast(DiscountActivity.this,"商品起订量" + list.get(pos_ware).startNum + MyUtils.unit1(list.get(pos_ware).marketingUnit) +"还差"+ (list.get(pos_ware).startNum-count_sum)+ MyUtils.unit1(list.get(pos_ware).marketingUnit));
                }else if (count_sum<=Integer.parseInt(""+list.get(pos_ware).virtualQty)){
                    // The dialog count is sent as the increment, while the local quantity is set
                    // to the new total.
                    addShopCar(""+list.get(pos_ware).sellerWareId,String.valueOf(count));
                    list.get(pos_ware).num=String.valueOf(count_sum);
                    loadAdapter.notifyDataSetChanged();

                    if (dlgm != null) {
                        dlgm.dismiss();
                    }
                }
                else {
                    ToastUtils.showCustomToast(DiscountActivity.this,"当前库存不足!");
                }

            }
        });
        dlgm.setContentView(view);
        dlgm.show();
        // The width is set after show(): the screen width minus 75dp, with height wrapping the
        // content.
        view.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()- OtherUtils.dip2px(context,75),ViewGroup.LayoutParams.WRAP_CONTENT));
        return dlgm;

    }
    /**
     * Sends a one-item list under "sellerWarexx" as JSON with the cart id and the new total
     * quantity, under flag 10. list_shop is cleared first so only this item is sent.
     */
    public void editShopCar( int cartID, String num) {
        list_shop.clear();
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        SellerWarexx sellerWare =new SellerWarexx();
        sellerWare.id=cartID;
        sellerWare.num=num;
        list_shop.add(sellerWare);
        postUtil.pS("sellerWarexx", JSON.toJSONString(list_shop));
        postUtil.post(Constans.editShopCar, this,10, this, true);
    }
    List<SellerWarexx> list_shop=new ArrayList<>();
    //单条目适配器：顶部图片加商品网格
    class LoadAdapter extends BaseAdapter {

        /**
         * Exactly one row: the header picture on top of a grid that holds every ware.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row view is inflated once and reused; the header image and a fresh grid adapter
            // are bound on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(DiscountActivity.this).inflate(R.layout.item_discount_gridview,null);
            }
            ComputeHeightGrideView gv_pic;
            ImageView iv_pic= (ImageView) MyUtils.getViewFromVH(convertView,R.id.iv_pic);

            gv_pic= (ComputeHeightGrideView) MyUtils.getViewFromVH(convertView,R.id.gv_pic);
            MyUtils.trendsHeight(iv_pic, 348, 1125);
            // The image path is appended to a fixed upload location; pic stays null until a detail
            // response with pictures has arrived.
            UILUtils.displayImage(DiscountActivity.this,"http://shop.example:8118/upload/"+pic,iv_pic);
            gv_pic.setAdapter(new LoadAdpter());
            return convertView;
        }
    }
/**
 * Caches a grid cell's child views, stored as the cell's tag so a recycled cell skips the
 * findViewById calls.
 */
class ViewHold{
    ImageView ivImg;
    ImageView iv_reduce;
    TextView tv_tiaojian;
    TextView tv_yunfei;
    TextView tv_old_price;
    TextView tv_price;
    TextView tv_danwei;
    TextView tv_input_number;
    TextView tv_title;
    TextView tv_guige;
    TextView tv_startnum;
    ImageView iv_add;
    RelativeLayout r_shop;
    RelativeLayout r_yuanjia;
    RelativeLayout r_emty_b;

}


    /**
     * Grid adapter over list; each cell shows one ware with its prices, start quantity and cart
     * stepper.
     */
    public class LoadAdpter extends BaseAdapter {
        /**
         * Half the screen width in pixels; for 1080 this is 540, and each picture becomes a
         * 490x490 square.
         */
        int width = AOneApplication.getScreenWidth() * 1 / 2;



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

        /**
         * Binds one ware cell and attaches click handlers that capture this position and item.
         * Every button updates the item and its label first, then sends the request.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = LayoutInflater.from(DiscountActivity.this).inflate(R.layout.item_discount_ware1, null);
                viewHold=new ViewHold();
                viewHold.ivImg= (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHold.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
                viewHold.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
                viewHold.tv_yunfei= (TextView) convertView.findViewById(R.id.tv_yunfei);
                viewHold.tv_old_price= (TextView) convertView.findViewById(R.id.tv_old_price);
                viewHold.tv_danwei=(TextView)convertView.findViewById(R.id.tv_danwei);
                viewHold.iv_reduce=(ImageView) convertView.findViewById(R.id.iv_reduce);
                viewHold.iv_add=(ImageView)convertView.findViewById(R.id.iv_add);
                viewHold.tv_tiaojian=(TextView)convertView.findViewById(R.id.tv_tiaojian);
                viewHold.tv_input_number=(TextView) MyUtils.getViewFromVH(convertView,R.id.tv_input_number);
                viewHold.r_shop=(RelativeLayout)convertView.findViewById(R.id.r_shop);
                viewHold.tv_guige= (TextView) convertView.findViewById(R.id.tv_guige);
                viewHold.r_emty_b= (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
                viewHold.r_yuanjia= (RelativeLayout) convertView.findViewById(R.id.r_yuanjia);
                viewHold.tv_startnum= (TextView) convertView.findViewById(R.id.tv_startnum);
                convertView.setTag(viewHold);
            }else{
                viewHold=(ViewHold)convertView.getTag();
            }
            viewHold.r_yuanjia.setVisibility(View.VISIBLE);
            final ViewHold finalViewHold_ = viewHold;
            final MettingSellerWare headbean = list.get(position);
            RelativeLayout.LayoutParams   layoutParams = (RelativeLayout.LayoutParams) finalViewHold_.ivImg.getLayoutParams();
            layoutParams.width = width-50;
            layoutParams.height = width-50;
            finalViewHold_.ivImg.setLayoutParams(layoutParams);
            viewHold.tv_danwei.setText("/"+MyUtils.unit1(headbean.marketingUnit));
            viewHold.tv_title.setText(headbean.sellerWareName);
            viewHold.tv_guige.setText(headbean.specification);
            viewHold.tv_input_number.setText(""+headbean.num);
            viewHold.tv_startnum.setText(headbean.startNum+MyUtils.unit1(headbean.marketingUnit)+"起订");
            if (!TextUtils.isEmpty(headbean.miniPic)) {
                UILUtils.displayImage(DiscountActivity.this, "http://shop.example:8118/upload/" + headbean.miniPic, viewHold.ivImg);
            }
            // An empty num is normalised to "0" in the item itself, so later Integer.parseInt
            // calls on num in the dialog and reduce paths get a number.
            if (TextUtils.isEmpty(headbean.num)){
                headbean.num="0";
                viewHold.tv_input_number.setText(""+headbean.num);
            }else {
                viewHold.tv_input_number.setText(""+headbean.num);
            }
            // Passes the shown quantity and the stepper views to MyUtils.HidingUI.
            MyUtils.HidingUI(viewHold.tv_input_number.getText().toString(),viewHold.iv_reduce, viewHold.iv_add, viewHold.tv_input_number);
            // Zero or negative stock shows the empty block and hides the cart controls.
            if (headbean.virtualQty<=0){
                viewHold.r_emty_b.setVisibility(View.VISIBLE);
                viewHold.r_shop.setVisibility(View.GONE);
            }else {
                viewHold.r_emty_b.setVisibility(View.GONE);
                viewHold.r_shop.setVisibility(View.VISIBLE);
            }
            viewHold.tv_old_price.setText("¥"+MyUtils.format1(headbean.price)+"/"+MyUtils.unit1(headbean.marketingUnit));
            viewHold.tv_price.setText("¥"+MyUtils.format1(headbean.favWarePrice));
            final ViewHold holder = viewHold;
            //增加商品
            viewHold.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when MyUtils.OftenClick() allows it; without a saved token, the
                    // login screen opens instead.
                    if (MyUtils.OftenClick()){
                        if (TextUtils.isEmpty(SPUtils.getTK())){
                            Intent it=new Intent(DiscountActivity.this, LoginActivity.class);
                            startActivity(it);
                        }else {
                        //隐藏键盘
                        MyUtils.hideIMM(v);
                        int count = MyUtils.parseInt(headbean.num);
                        // The first add jumps straight to the start quantity and sends the
                        // difference. For example, num 2, start quantity 5 and stock 20 make num
                        // "5" and send 3.
                        if (Integer.parseInt(""+headbean.startNum) <= Integer.parseInt("" + headbean.virtualQty) && count < headbean.startNum) {
                            headbean.num = String.valueOf(headbean.startNum);
                            holder.tv_input_number.setText("" + headbean.num);
                            //购物车动画效果
                            int[] start_location = new int[2];
                            holder.ivImg.getLocationInWindow(start_location);

                            AnimationUtilsTool.playAnimation_simlar(start_location, DiscountActivity.this, headbean.miniPic,
                                    iv_shop,120);
                            // Recorded so case 9 applies the cartId, or the rollback, to this
                            // cell.
                            cart_pos = position;
                            MyUtils.HidingUI(holder.tv_input_number.getText().toString(),  holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                            addShopCar(""+headbean.sellerWareId, String.valueOf(headbean.startNum-count));

                        } else if ((count + 1) <= Integer.parseInt("" + headbean.virtualQty)&&Integer.parseInt("" + headbean.virtualQty)>headbean.startNum){
                            int[] start_location = new int[2];
                            holder.ivImg.getLocationInWindow(start_location);

                            AnimationUtilsTool.playAnimation_simlar(start_location, DiscountActivity.this, headbean.miniPic,
                                    iv_shop,120);
                            headbean.num = String.valueOf(count + 1);
                            holder.tv_input_number.setText("" + headbean.num);
                            cart_pos = position;
                            MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                            addShopCar(""+headbean.sellerWareId, String.valueOf(1));

                        } else {
                            DialogUtil.Alert(DiscountActivity.this);
                        }
                    }
                    }
                }
            });
            //减小商品
            viewHold.iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()){
                        if (TextUtils.isEmpty(SPUtils.getTK())){
                            Intent it=new Intent(DiscountActivity.this, LoginActivity.class);
                            startActivity(it);
                        }else {

                            //隐藏键盘
                            MyUtils.hideIMM(v);
                            // Decides between three outcomes: below zero, a toast only; below the
                            // start quantity, the whole cart line is deleted; otherwise the line's
                            // quantity is edited to one less.
                            int count = MyUtils.parseInt(headbean.num);
                            int num_count=count-1;
                            if (num_count<0){
                                ToastUtils.showCustomToast(DiscountActivity.this, "请选择至少一件商品");
                            }else if (num_count < headbean.startNum) {
                                ReCartId = headbean.cartId;
                                ReWareId = headbean.sellerWareId+"";
                                ReNum = Integer.parseInt(headbean.num);
                                headbean.num = "0";
                                cart_pos = position;

                                holder.tv_input_number.setText("" + headbean.num);
                                MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);

                                deleteSingleShopCar(ReCartId);
                            } else {
                                cart_pos = position;
                                // An edit needs the cart id, which comes from the add response or
                                // the loaded data. Integer.parseInt requires it to be numeric.
                                if (!TextUtils.isEmpty(headbean.cartId)) {
                                    headbean.num = num_count + "";
                                    editShopCar(Integer.parseInt(headbean.cartId),headbean.num);
                                }
                                else {
                                    ToastUtils.showCustomToast(DiscountActivity.this,"请重新刷新!");
                                }

                            }
                        }
                    }
                }
            });
            viewHold.tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the quantity dialog for this cell with the count starting at 1.
                    // cart_pos also points here, so case 9 updates this row.
                    count=1;
                    pos_ware=position;
                    cart_pos = position;
                    creatiShiDialog(DiscountActivity.this);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product page with the ware id as "id" and the seller ware id as
                    // "skuId".
                    Intent intent = new Intent(DiscountActivity.this,ProductActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("id", headbean.WareId + "");
                    mbundle.putString("skuId", headbean.sellerWareId + "");
                    intent.putExtras(mbundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
