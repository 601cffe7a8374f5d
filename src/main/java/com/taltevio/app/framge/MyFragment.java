/*
 * Drives the account screen: it inflates one layout, wires its clicks to other activities, and on
 * every resume sends several server requests through MyPostUtil. Each request carries an integer
 * task id, and all replies come back to returnJsonResult, which switches on that id to update
 * badges, figures or the cached member. The user-info reply (task 1) stores member and calls
 * LoadData, which turns userRole into a type of "1" or "2" and shows one set of sections for each
 * type. Most click handlers read member, so they depend on that reply having arrived. Upgrading a
 * level runs from the popup list to a confirm dialog, then updateLevel, then the task 2 reply,
 * which asks for the user info again.
 */
package com.taltevio.app.framge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.achievement.MyAchievementActivity;
import com.taltevio.app.agent.CustomerServiceActivity;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.agent.StockActivity;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.MemberListBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.bean.RoleBean;
import com.taltevio.app.bean.StoreDataResult;
import com.taltevio.app.income.MyIncomeActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.map.MapActivity;
import com.taltevio.app.message.MessageFrameActivity;
import com.taltevio.app.personal.AptitudeActivity;
import com.taltevio.app.personal.AuthorizeResultActivity;
import com.taltevio.app.personal.CollectActivity;
import com.taltevio.app.personal.FavourableActivity;
import com.taltevio.app.personal.InviteFriendActivity;
import com.taltevio.app.personal.MyInformationActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.MyTeamActivity;
import com.taltevio.app.personal.SettingActivity;
import com.taltevio.app.personal.SuggestionActivity;
import com.taltevio.app.personal.TakeAddressActivity;
import com.taltevio.app.personal.TaskActivity;
import com.taltevio.app.salesman.SalesUpdateActivity;
import com.taltevio.app.store.MyStoreActivity;
import com.taltevio.app.store.StoreFrameActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.wallet.MyWalletActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself both as the click listener for most views and as the JSON callback for every
 * request, so the view id in onClick and the task id in returnJsonResult are what route each
 * event.
 */
public class MyFragment extends BaseFramge implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Root view kept across onCreateView calls, so the view tree and its listeners are built only
     * once for the life of this fragment instance.
     */
    private View mLayout;
    private boolean flag = false;
    /**
     * Copied from member in LoadData and forwarded as a string extra by two of the collect
     * entries; it stays 0 until the first user-info reply.
     */
    private int personalStatus;


    CircleImageView iv_mine_head;
    TextView tv_wode_user, tv_address, tv_money, tv_state, tv_shengji, tv_store_name, tv_dian, tv_bilie_right, tv_bilie_left, tv_xian8, tv_level, tv11, tv_order_title, tv_income_money, tv_today_ach_money, tv_ge, tv_allorder, tv_order, tv_shape_red;
    ImageView iv_message, iv_dianpu;
    RelativeLayout r13, r_daipingjia, r_state, r_tuikuan, r_kucun, r_shouquan, r_xianxia, r_dingdan, r_store;
    LinearLayout l1, l2, l_putong1, l_ye1, l_ye4;
    LinearLayout l_ye, l_ye2, l_putong, l_dian, l_dingdan, l_dian1, l_dian2;

    List<OrderList> list_order = new ArrayList<>();
    /**
     * Created on the first tv_shengji click and reused afterwards, so later clicks only call
     * notifyDataSetChanged.
     */
    AgentAdatpter agentAdatpter;
    /**
     * Rows shown in the level popup; common appends to it and AgentAdatpter reads it live, so
     * changes appear after notifyDataSetChanged.
     */
    List<RoleBean> list = new ArrayList<>();
    /**
     * Built once in creatPop and shown from the tv_shengji branch of onClick.
     */
    private PopupWindow mPopupWindow;
    ListView listview;
    TextView tv_yaoqing;
    /**
     * Id of the RoleBean most recently tapped in the popup, set just before the confirm dialog
     * opens.
     */
    private int id;
    /**
     * Image options for the avatar, rebuilt in LoadData for type "1" or "2"; for any other type
     * the previous value is kept, which is null before the first build.
     */
    private DisplayImageOptions options;

    /**
     * Null until a task 1 reply with the success code is parsed; LoadData then rewrites its type,
     * level, status and level name fields in place.
     */
    Member member;
    private ImageLoader imageLoder;
    /**
     * Container for the today figures; LoadData shows it only for type "2" with status 1.
     */
    View view_inc_ach;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second onCreateView on the same instance returns the cached tree. It must first leave
        // its old parent, because Android throws IllegalStateException when a view that already
        // has a parent is added again.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(R.layout.fragment_my, container, false);
        // Runs only on first inflation, so each listener and the popup are created exactly once.
        initUI();
        return mLayout;
    }

    /**
     * Finds every view the fragment updates, stores the ones it changes later in fields, and sets
     * this fragment as the click listener for the rest. It ends by loading the shared image loader
     * and building the popup.
     */
    private void initUI() {
        tv_order = (TextView) mLayout.findViewById(R.id.tv_tuandui_order);
        tv_order.setOnClickListener(this);
        view_inc_ach = mLayout.findViewById(R.id.view_inc_ach);
        tv_order_title = (TextView) mLayout.findViewById(R.id.tv_order_title);
        tv_allorder = (TextView) mLayout.findViewById(R.id.tv_allorder);
        tv_allorder.setOnClickListener(this);
        mLayout.findViewById(R.id.r_collect).setOnClickListener(this);
        mLayout.findViewById(R.id.r_youhui).setOnClickListener(this);
        r_store = (RelativeLayout) mLayout.findViewById(R.id.r_store);
        tv_ge = (TextView) mLayout.findViewById(R.id.tv_ge);
        tv_ge.setOnClickListener(this);
        r_store.setOnClickListener(this);
        mLayout.findViewById(R.id.r_yijian).setOnClickListener(this);
        mLayout.findViewById(R.id.r_store_rewu).setOnClickListener(this);
        tv_address = (TextView) mLayout.findViewById(R.id.tv_address);

        r_state = (RelativeLayout) mLayout.findViewById(R.id.r_state1);
        // Separate listener for the state row: type "1" opens MyStoreActivity, type "2" opens
        // SalesUpdateActivity with name, level name and picture extras, and any other type does
        // nothing. It reads member, which the user-info reply fills in.
        r_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (member.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), MyStoreActivity.class);
                    startActivity(intent);
                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), SalesUpdateActivity.class);
                    intent.putExtra("name", member.getNickname());
                    intent.putExtra("levelname", member.getBusiRoleName());
                    intent.putExtra("img", member.getPic());
                    startActivity(intent);
                }

            }
        });
        tv_address.setOnClickListener(this);
        tv_yaoqing = (TextView) mLayout.findViewById(R.id.tv_store_yaoqing);
        tv_yaoqing.setOnClickListener(this);
        l_ye4 = (LinearLayout) mLayout.findViewById(R.id.l_ye4);
        mLayout.findViewById(R.id.tv_putong_yaoqing).setOnClickListener(this);
        mLayout.findViewById(R.id.tv_ye_yaoqing).setOnClickListener(this);
        tv_level = (TextView) mLayout.findViewById(R.id.tv_level);
        tv_shengji = (TextView) mLayout.findViewById(R.id.tv_shengji);
        tv_shengji.setOnClickListener(this);
        tv_money = (TextView) mLayout.findViewById(R.id.tv_money);
        mLayout.findViewById(R.id.iv9).setOnClickListener(this);
        tv_money.setOnClickListener(this);
        iv_dianpu = (ImageView) mLayout.findViewById(R.id.iv_dianpu);
        tv_dian = (TextView) mLayout.findViewById(R.id.tv_dian);
        r_tuikuan = (RelativeLayout) mLayout.findViewById(R.id.r_tuikuan);
        r_tuikuan.setOnClickListener(this);
        tv_store_name = (TextView) mLayout.findViewById(R.id.tv_store_name);
        l1 = (LinearLayout) mLayout.findViewById(R.id.l1);
        r13 = (RelativeLayout) mLayout.findViewById(R.id.r13);
        tv11 = (TextView) mLayout.findViewById(R.id.tv11);
        // The l_ye2 field holds the view with id l_ye3; LoadData toggles it under the l_ye2 name.
        l_ye2 = (LinearLayout) mLayout.findViewById(R.id.l_ye3);
        l_dian2 = (LinearLayout) mLayout.findViewById(R.id.l_dian2);
        l_putong = (LinearLayout) mLayout.findViewById(R.id.l_putong);
        l_putong1 = (LinearLayout) mLayout.findViewById(R.id.l_putong1);
        l_dingdan = (LinearLayout) mLayout.findViewById(R.id.l_dingdan);
        mLayout.findViewById(R.id.r_yewudianpu).setOnClickListener(this);
        mLayout.findViewById(R.id.r_shouquan).setOnClickListener(this);
        tv_xian8 = (TextView) mLayout.findViewById(R.id.tv_xian8);
        tv_shape_red = (TextView) mLayout.findViewById(R.id.tv_shape_red);
        r_xianxia = (RelativeLayout) mLayout.findViewById(R.id.r_xianxia);
        r_kucun = (RelativeLayout) mLayout.findViewById(R.id.r_kucun);
        r_kucun.setOnClickListener(this);
        // r_shouquan already got this listener a few lines above; this call stores the view in the
        // field and sets the same listener again.
        r_shouquan = (RelativeLayout) mLayout.findViewById(R.id.r_shouquan);
        r_shouquan.setOnClickListener(this);

        tv_state = (TextView) mLayout.findViewById(R.id.tv_state);
        mLayout.findViewById(R.id.r_suggestion).setOnClickListener(this);
        mLayout.findViewById(R.id.iv_shezhi).setOnClickListener(this);
        r_dingdan = (RelativeLayout) mLayout.findViewById(R.id.r_dingdan);
        r_dingdan.setOnClickListener(this);
        mLayout.findViewById(R.id.r_shezhi).setOnClickListener(this);
        mLayout.findViewById(R.id.r_caiwu).setOnClickListener(this);
        mLayout.findViewById(R.id.r_zizhi).setOnClickListener(this);
        mLayout.findViewById(R.id.r_daifukuan).setOnClickListener(this);
        mLayout.findViewById(R.id.r_fujin).setOnClickListener(this);
        mLayout.findViewById(R.id.r_daifahuo).setOnClickListener(this);
        mLayout.findViewById(R.id.r_daishouhuo).setOnClickListener(this);
        r_daipingjia = (RelativeLayout) mLayout.findViewById(R.id.r_daipingjia);
        r_daipingjia.setOnClickListener(this);
        mLayout.findViewById(R.id.r_store_caiwu).setOnClickListener(this);
        mLayout.findViewById(R.id.r_store_collect).setOnClickListener(this);
        mLayout.findViewById(R.id.r_store_youhui).setOnClickListener(this);
        mLayout.findViewById(R.id.r_store_yijian).setOnClickListener(this);
        mLayout.findViewById(R.id.r_putong_caiwu).setOnClickListener(this);
        mLayout.findViewById(R.id.r_putong_collect).setOnClickListener(this);
        mLayout.findViewById(R.id.r_putong_yijian).setOnClickListener(this);
        mLayout.findViewById(R.id.r_putong_youhui).setOnClickListener(this);

        mLayout.findViewById(R.id.r_my_order).setOnClickListener(this);
        mLayout.findViewById(R.id.r_my_store).setOnClickListener(this);
        mLayout.findViewById(R.id.r_dian_zizhi).setOnClickListener(this);


        mLayout.findViewById(R.id.r_day_incore).setOnClickListener(this);
        mLayout.findViewById(R.id.r_ach).setOnClickListener(this);

        mLayout.findViewById(R.id.tv_meno).setOnClickListener(this);

        iv_mine_head = (CircleImageView) mLayout.findViewById(R.id.iv_mine_head);
        iv_mine_head.setOnClickListener(this);
        tv_wode_user = (TextView) mLayout.findViewById(R.id.tv_wode_user);
        // Kept as a local because only its listener matters; the listener is attached further
        // down.
        TextView view = (TextView) mLayout.findViewById(R.id.tv_wode);
        iv_message = (ImageView) mLayout.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);

        // Order-count badges, declared as fields near the end of the class and updated by the task
        // 6, 10, 11, 12 and 13 replies.
        tv_nopay = (TextView) mLayout.findViewById(R.id.tv_nopay);
        tv_nodelivery = (TextView) mLayout.findViewById(R.id.tv_nodelivery);
        tv_notakegoods = (TextView) mLayout.findViewById(R.id.tv_notakegoods);
        tv_noevaluate = (TextView) mLayout.findViewById(R.id.tv_noevaluate);


        view.setOnClickListener(this);
        l_ye = (LinearLayout) mLayout.findViewById(R.id.l_ye);
        l_ye1 = (LinearLayout) mLayout.findViewById(R.id.l_ye1);
        l_dian = (LinearLayout) mLayout.findViewById(R.id.l_dian);
        l_dian1 = (LinearLayout) mLayout.findViewById(R.id.l_dian1);
        tv_income_money = (TextView) mLayout.findViewById(R.id.tv_income_money);
        tv_today_ach_money = (TextView) mLayout.findViewById(R.id.tv_today_ach_money);
        tv_bilie_left = (TextView) mLayout.findViewById(R.id.tv_bilie_left);
        tv_bilie_right = (TextView) mLayout.findViewById(R.id.tv_bilie_right);
        // LoadData uses this loader to show the avatar.
        imageLoder = ILUtil.getImageLoder();
        // getActivity() is used inside creatPop, which works here because onCreateView runs while
        // the fragment is attached.
        creatPop();
    }

    /**
     * 获取未读消息数
     */
    private void MsgCount() {
        // GET request carrying only the session token; the reply comes back as task 17 and turns
        // the red dot on or off.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.get(Constans.getMessageItems, this, 17, getActivity(), false);
    }

    private void getData_YE() {
        // Sends type 4 to the team order count endpoint; the reply is task 6, which fills only the
        // first three badges.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.pS("type", String.valueOf(4));
        myPostUtil.post(Constans.queryTeamOrderCount, this, 6, getActivity(), false);
    }

    /**
     * 读取订单数量
     */
    private void readCount(int taskId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.post(Constans.orderCount, this, taskId, getActivity(), true);
    }

    /**
     * Appends a RoleBean with the given id and display name to the popup list; it does not check
     * for duplicates and does not refresh the adapter.
     */
    private void common(int i, String name) {
        RoleBean bean = new RoleBean();
        bean.setId(i);
        bean.setLevel(name);
        list.add(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag set to "1" on every resume, before the token check, so it is set even when
        // the login screen is opened.
        Constans.isResh = "1";

        // Without a session token the login screen opens and no request is sent on this resume.
        if (TextUtils.isEmpty(SPUtils.getTK())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        // The early return above leaves the token non-empty here, so both of these requests run on
        // every resume that gets this far.
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            getStoreData();
        }
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            MsgCount();
        }
        // Asks for the user info (task 1). Its reply calls LoadData, which may in turn ask for the
        // today figures.
        getData();
        // 读取订单数量
        if (SPUtils.getSValues("type").equals("1")) {
            readCount(10);
        } else {
            getData_YE();
        }
    }

    /**
     * Posts the token to the user-info endpoint; the reply is handled as task 1.
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.post(Constans.getUserInfo, this, 1, getActivity(), false);
    }

    @Override
    public void onClick(View view) {
        // Several ids share one target, and the cases that need member either check it for null or
        // read it directly.
        switch (view.getId()) {
            case R.id.iv9:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.r_ach:
                startActivity(new Intent(getActivity(), MyAchievementActivity.class));
                break;
            // Both the settings icon and the settings row fall into this case and pass the whole
            // member as a Serializable extra, which may be null before the user info loads.
            case R.id.iv_shezhi:
            case R.id.r_shezhi:
                Intent intentss = new Intent(getActivity(), SettingActivity.class);
                Bundle bundles = new Bundle();
                bundles.putSerializable("member", member);
                intentss.putExtras(bundles);
                startActivity(intentss);
                break;
            case R.id.iv_mine_head:
                // With no member yet the user is sent to login instead of the profile screens.
                if (member == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (member.getType().equals("1")) {
                    if (TextUtils.isEmpty(SPUtils.getTK()) || member == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(getActivity(), MyInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", member);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), SalesUpdateActivity.class);
                    intent.putExtra("name", member.getNickname());
                    intent.putExtra("levelname", member.getBusiRoleName());
                    intent.putExtra("img", member.getPic());
                    startActivity(intent);
                }
                break;

            case R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageFrameActivity.class));
                break;

            case R.id.r_kucun:
                startActivity(new Intent(getActivity(), StockActivity.class));
                break;
            case R.id.r_dian_zizhi:
                startActivity(new Intent(getActivity(), AptitudeActivity.class));
                break;
            case R.id.r_my_order:
                // Hands a fixed number string to MyUtils.Dial instead of opening an activity.
                MyUtils.Dial(getActivity(), "4000000000");
                break;
            case R.id.r_my_store:
                startActivity(new Intent(getActivity(), MyStoreActivity.class));
                break;
            case R.id.r_collect:
                Intent intent1 = new Intent(getActivity(), CollectActivity.class);
                // The int is turned into a string by concatenation, so a status of 1 travels as
                // the extra "1".
                intent1.putExtra("personalStatus", "" + personalStatus);
                startActivity(intent1);
                break;
            case R.id.r_putong_collect:
                Intent intent4 = new Intent(getActivity(), CollectActivity.class);
                intent4.putExtra("personalStatus", "" + personalStatus);
                startActivity(intent4);
                break;
            case R.id.r_store_collect:
                // This store-section entry opens the same screen without the personalStatus extra.
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;

            case R.id.r_zizhi:
                startActivity(new Intent(getActivity(), AptitudeActivity.class));
                break;
            case R.id.tv_tuandui_order:
                Intent intent3 = new Intent(getActivity(), MyAgentOrderActivity.class);
                // aptitudeState is handed to MyAgentOrderActivity through a static field.
                Constans.aptitudeState = member.getAptitudeState();
                startActivity(intent3);
                break;
            case R.id.r_youhui:
                startActivity(new Intent(getActivity(), FavourableActivity.class));
                break;
            case R.id.r_putong_youhui:
                startActivity(new Intent(getActivity(), FavourableActivity.class));
                break;
            case R.id.r_yijian:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.r_putong_yijian:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.r_store_rewu:
                startActivity(new Intent(getActivity(), TaskActivity.class));
                break;
            case R.id.r_store_youhui:
                startActivity(new Intent(getActivity(), FavourableActivity.class));
                break;
            case R.id.r_store_yijian:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.r_store_caiwu:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.r_caiwu:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.r_putong_caiwu:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;

            case R.id.r_fujin:
                startActivity(new Intent(getActivity(), MapActivity.class));

                break;
            case R.id.r_shouquan:
                startActivity(new Intent(getActivity(), AuthorizeResultActivity.class));
                break;
            case R.id.r_yewudianpu:
                startActivity(new Intent(getActivity(), StoreFrameActivity.class));
                break;
            // The three invite entries in the store, salesman and ordinary sections all open
            // InviteFriendActivity with member as a Serializable extra.
            case R.id.tv_store_yaoqing:
                Intent intenstore = new Intent(getActivity(), InviteFriendActivity.class);
                Bundle bundlestore = new Bundle();
                bundlestore.putSerializable("member", member);
                intenstore.putExtras(bundlestore);
                startActivity(intenstore);
                break;
            case R.id.tv_ye_yaoqing:
                Intent intentye = new Intent(getActivity(), InviteFriendActivity.class);
                Bundle bundleye = new Bundle();
                bundleye.putSerializable("member", member);
                intentye.putExtras(bundleye);
                startActivity(intentye);
                break;
            case R.id.tv_putong_yaoqing:
                Intent intentpt = new Intent(getActivity(), InviteFriendActivity.class);
                Bundle bundlept = new Bundle();
                bundlept.putSerializable("member", member);
                intentpt.putExtras(bundlept);
                startActivity(intentpt);
                break;
            case R.id.r_tuikuan:
                // 售后客服
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
            case R.id.r1:
                // 跳转地图
                startActivity(new Intent(getActivity(), MapActivity.class));
                break;
            case R.id.tv_wode:
                startActivity(new Intent(getActivity(), MyTeamActivity.class));
                break;
            case R.id.tv_address:
                startActivity(new Intent(getActivity(), TakeAddressActivity.class));
                break;
            case R.id.tv_allorder:
                // The order entries pass flag 0 here and 1, 2, 3 and 4 in the next cases. Type "1"
                // opens MyOrderActivity and type "2" opens MyAgentOrderActivity; any other type
                // opens nothing.
                if (member == null) {
                    break;
                }
                if (member.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle bundleAll = new Bundle();
                    bundleAll.putInt("flag", 0);
                    intent.putExtras(bundleAll);
                    startActivity(intent);
                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), MyAgentOrderActivity.class);
                    Bundle bundleAll = new Bundle();
                    bundleAll.putInt("flag", 0);
                    intent.putExtras(bundleAll);
                    // Set before startActivity so the static value is in place when the agent
                    // order screen starts.
                    Constans.aptitudeState = member.getAptitudeState();
                    startActivity(intent);
                }
                break;
            case R.id.r_daifukuan:
                // The bundle is built before the null check; when member is null it is dropped and
                // nothing opens.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                if (member == null) {
                    break;
                }
                if (member.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), MyAgentOrderActivity.class);
                    intent.putExtras(bundle);
                    Constans.aptitudeState = member.getAptitudeState();
                    startActivity(intent);
                }
                break;
            case R.id.r_daifahuo:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", 2);
                if (member == null) {
                    break;
                }
                if (member.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), MyAgentOrderActivity.class);
                    intent.putExtras(bundle2);
                    Constans.aptitudeState = member.getAptitudeState();
                    startActivity(intent);
                }
                break;
            case R.id.r_daishouhuo:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("flag", 3);
                if (member == null) {
                    break;
                }
                if (member.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtras(bundle3);
                    startActivity(intent);
                } else if (member.getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), MyAgentOrderActivity.class);
                    intent.putExtras(bundle3);
                    Constans.aptitudeState = member.getAptitudeState();
                    startActivity(intent);
                }
                break;
            case R.id.r_daipingjia:
                // Unlike the other order entries, this one always opens MyOrderActivity with flag
                // 4, whatever the type; LoadData hides this row for type "2".
                Intent intentping = new Intent(getActivity(), MyOrderActivity.class);
                Bundle bundleping = new Bundle();
                bundleping.putInt("flag", 4);
                intentping.putExtras(bundleping);
                startActivity(intentping);
                break;
            case R.id.tv_shengji:
                // The popup opens only while the button text differs from "审核中". The adapter is
                // created on the first open and refreshed on later ones, then the popup is
                // anchored to the bottom of the window holding tv_shengji.
                if (!tv_shengji.getText().toString().equals("审核中")) {
                    if (agentAdatpter == null) {
                        agentAdatpter = new AgentAdatpter();
                        listview.setAdapter(agentAdatpter);
                    } else {
                        agentAdatpter.notifyDataSetChanged();
                    }
                    mPopupWindow.showAtLocation(tv_shengji, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_money:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));

                break;
            case R.id.tv_ge:
                // Needs both a token and a loaded member; otherwise it opens login and returns
                // without reaching the break.
                if (TextUtils.isEmpty(SPUtils.getTK()) || member == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                Intent intent2 = new Intent(getActivity(), MyInformationActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("member", member);
                intent2.putExtras(bundle1);
                startActivity(intent2);

                break;
            case R.id.r_day_incore:
                // When isopen is anything but "1", the income screen opens; "1" shows a toast
                // instead. A null member or isopen throws a NullPointerException, which the catch
                // absorbs, so nothing opens.
                try {
                    if (!member.getIsopen().equals("1")) {
                        startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                    } else {
                        ToastUtils.showCustomToast(getActivity(), "正在开发...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * 读取店铺列表
     */
    private void getStoreData() {
        // Page 1 with 10 rows is requested, and the request is sent only when the stored type is
        // "1"; for other types the built request is dropped.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.pS("page", String.valueOf(1));
        myPostUtil.pS("rows", String.valueOf(10));
        if (SPUtils.getSValues("type").equals("1")) {
            myPostUtil.post(Constans.queryStoreList, this, 4, getActivity(), true);
        }
    }

    /**
     * Store rows from the task 4 reply; they are cleared on each reply and refilled only on the
     * success code, so a failed reply leaves the list empty.
     */
    List<DataBean> Datas = new ArrayList<>();

    @Override
    public void returnJsonResult(String returnMsg, int taskId) {
        // An empty reply or the literal text "null" is ignored for every task id, so no view
        // changes.
        if (MyUtils.isEmptyString(returnMsg) || "null".equals(returnMsg)) {
        } else {
            JSONObject json;
            switch (taskId) {


                // 读取店铺列表
                case 4:
                    // Parsed with fastjson into StoreDataResult; result.getData().getRows()
                    // supplies the rows that are copied.
                    StoreDataResult result = JSON.parseObject(returnMsg, StoreDataResult.class);
                    Datas.clear();
                    if (result.getCode().equals("10000")) {
                        Datas.addAll(result.getData().getRows());
                    }
                    break;
                // 会员
                case 1:
                    MemberListBean bean = JSON.parseObject(returnMsg, MemberListBean.class);
                    // Only a success code replaces member, so a failed reply keeps the previous
                    // member and views.
                    if (bean.getCode().equals("10000")) {
                        member = bean.getData();
                        LoadData(member);
                    }
                    break;
                // 更新等级
                case 2:
                    try {
                        json = new JSONObject(returnMsg);
                        // When state is true the user info is fetched again, so the new level
                        // shows up through the task 1 reply; when state is false nothing happens.
                        if (json.getBoolean("state")) {
                            getData();
                            ToastUtils.showCustomToast(getActivity(), json.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    try {
                        json = new JSONObject(returnMsg);
                        // data holds four counts in the order nopay, nodelivery, notakegoods,
                        // noevaluate. Zero hides a badge, above 99 shows "99+", and otherwise the
                        // number is shown. For example [0, 5, 120, 3] hides nopay and shows "5",
                        // "99+" and "3".
                        if (json.getString("code").equals("10000")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            // If the array has fewer entries, getInt throws, the catch prints the
                            // error, and badges already updated before that index keep their new
                            // state.
                            if (Integer.valueOf(jsonArray.getInt(0)) == 0) {
                                tv_nopay.setVisibility(View.GONE);
                            } else {
                                tv_nopay.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(0)) > 99) {
                                    tv_nopay.setText("99+");
                                } else {
                                    tv_nopay.setText(String.valueOf(jsonArray.getInt(0)));
                                }
                            }
                            if (Integer.valueOf(jsonArray.getInt(1)) == 0) {
                                tv_nodelivery.setVisibility(View.GONE);
                            } else {
                                tv_nodelivery.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(1)) > 99) {
                                    tv_nodelivery.setText("99+");
                                } else {
                                    tv_nodelivery.setText(String.valueOf(jsonArray.getInt(1)));
                                }
                            }
                            if (Integer.valueOf(jsonArray.getInt(2)) == 0) {
                                tv_notakegoods.setVisibility(View.GONE);
                            } else {
                                tv_notakegoods.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(2)) > 99) {
                                    tv_notakegoods.setText("99+");
                                } else {
                                    tv_notakegoods.setText(String.valueOf(jsonArray.getInt(2)));
                                }
                            }
                            if (Integer.valueOf(jsonArray.getInt(3)) == 0) {
                                tv_noevaluate.setVisibility(View.GONE);
                            } else {
                                tv_noevaluate.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(3)) > 99) {
                                    tv_noevaluate.setText("99+");
                                } else {
                                    tv_noevaluate.setText(String.valueOf(jsonArray.getInt(3)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    // 待发货订单数量
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getBoolean("state")) {
                            int i1 = json.getInt("count");
                            if (i1 > 0) {
                                tv_nodelivery.setVisibility(View.VISIBLE);
                                if (i1 > 99) {
                                    tv_nodelivery.setText("99+");
                                } else {
                                    tv_nodelivery.setText(" " + i1 + " ");
                                }
                            } else {
                                tv_nodelivery.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 12:
                    // 待收货订单数量
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getBoolean("state")) {
                            int i1 = json.getInt("count");
                            if (i1 > 0) {
                                tv_notakegoods.setVisibility(View.VISIBLE);
                                if (i1 > 99) {
                                    tv_notakegoods.setText("99+");
                                } else {
                                    tv_notakegoods.setText(" " + i1 + " ");
                                }

                            } else {
                                tv_notakegoods.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    // 待评价订单数量
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getBoolean("state")) {
                            int i1 = json.getInt("count");
                            if (i1 > 0) {
                                tv_noevaluate.setVisibility(View.VISIBLE);
                                if (i1 > 99) {
                                    tv_noevaluate.setText("99+");
                                } else {
                                    tv_noevaluate.setText(" " + i1 + " ");
                                }
                            } else {
                                tv_noevaluate.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        json = new JSONObject(returnMsg);
                        // Team counts fill only the first three badges from indexes 0 to 2;
                        // tv_noevaluate keeps whatever state it had before.
                        if (json.getString("code").equals("10000")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (Integer.valueOf(jsonArray.getInt(0)) == 0) {
                                tv_nopay.setVisibility(View.GONE);
                            } else {
                                tv_nopay.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(0)) > 99) {
                                    tv_nopay.setText("99+");
                                } else {
                                    tv_nopay.setText(String.valueOf(jsonArray.getInt(0)));
                                }
                            }
                            if (Integer.valueOf(jsonArray.getInt(1)) == 0) {
                                tv_nodelivery.setVisibility(View.GONE);
                            } else {
                                tv_nodelivery.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(1)) > 99) {
                                    tv_nodelivery.setText("99+");
                                } else {
                                    tv_nodelivery.setText(String.valueOf(jsonArray.getInt(1)));
                                }
                            }
                            if (Integer.valueOf(jsonArray.getInt(2)) == 0) {
                                tv_notakegoods.setVisibility(View.GONE);
                            } else {
                                tv_notakegoods.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(jsonArray.getInt(2)) > 99) {
                                    tv_notakegoods.setText("99+");
                                } else {
                                    tv_notakegoods.setText(String.valueOf(jsonArray.getInt(2)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getString("code").equals("10000")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            // The red dot is hidden only when entries 0, 1 and 2 are all zero; any
                            // non-zero entry shows it.
                            if (Integer.valueOf(jsonArray.getInt(0)) == 0 && Integer.valueOf(jsonArray.getInt(1)) == 0 && Integer.valueOf(jsonArray.getInt(2)) == 0) {
                                tv_shape_red.setVisibility(View.GONE);
                            }else {
                                tv_shape_red.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 30:
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getString("code").equals("10000")) {
                            // The achievement string is formatted by MyUtils.format1 before
                            // display.
                            tv_today_ach_money.setText(MyUtils.format1(json.getJSONObject("data").getString("todayAchievement")));
                            // The ratio is parsed as a double, and a non-negative value gets a "+
                            // " prefix: 12.5 shows "+ 12.5%" while -3.0 shows " -3.0%". Both
                            // branches use the same colour. A value that does not parse throws and
                            // is caught, so the figure stays updated but the ratio does not.
                            double aDouble = Double.parseDouble(json.getJSONObject("data").getString("toDayAchRingRatio"));
                            if (aDouble >= 0) {
                                tv_bilie_right.setTextColor(Color.parseColor("#FFE263"));
                                tv_bilie_right.setText("+ " + String.valueOf(aDouble) + "%");
                            } else {
                                tv_bilie_right.setTextColor(Color.parseColor("#FFE263"));
                                tv_bilie_right.setText(" " + String.valueOf(aDouble) + "%");
                            }
                        } else {
                            // A reply without the success code shows its message text as a toast.
                            ToastUtils.showCustomToast(getActivity(), json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 31:
                    try {
                        json = new JSONObject(returnMsg);
                        if (json.getString("code").equals("10000")) {
                            tv_income_money.setText(MyUtils.format1(json.getJSONObject("data").getString("toDayProfitMoney")));
                            // Same layout as the task 30 branch for the left-hand ratio, but a
                            // negative value has no leading space: -3.0 shows "-3.0%".
                            double aDouble = Double.parseDouble(json.getJSONObject("data").getString("skyLinkRatio"));
                            if (aDouble >= 0) {
                                tv_bilie_left.setTextColor(Color.parseColor("#FFE263"));
                                tv_bilie_left.setText("+ " + String.valueOf(aDouble) + "%");
                            } else {
                                tv_bilie_left.setTextColor(Color.parseColor("#FFE263"));
                                tv_bilie_left.setText(String.valueOf(aDouble) + "%");
                            }
                        } else {
                            ToastUtils.showCustomToast(getActivity(), json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // 获取今日业绩
    private void getHeadData() {
        // Unlike the other requests, this GET adds no sid parameter; the reply is task 30.
        // LoadData calls it only for type "2" with status 1.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.get(Constans.getAchievementInfo, this, 30, getActivity(), false);
    }

    // 今日分润
    private void getHeadPro() {
        // GET for the today profit figures, handled as task 31; it is called only together with
        // getHeadData.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.get(Constans.myProfitAmountMoney, this, 31, getActivity(), true);
    }

    /***
     * 加载信息
     * @param member
     */
    public void LoadData(Member member) {
        iv_dianpu.setVisibility(View.GONE);
        // 加载权限列表
        Constans.salesManPermissionList.clear();
        if (member.getPermissionList() != null) {
            Constans.salesManPermissionList.addAll(member.getPermissionList());
        }
        // 根据角色设置类型
        if (member.getUserRole().equals("2")) {
            member.setType("1");
        } else if (member.getUserRole().equals("3")) {
            member.setType("2");
        }
        member.setLevel(member.getUserLevel());
        // Status is copied both to the field used by the collect extras and onto member, whose
        // getStatus drives the state rows below.
        personalStatus = member.getPersonalStatus();
        member.setStatus(member.getPersonalStatus());
        member.setLevelName(member.getUserLevelStr());
        // Saves the level for other screens through SPUtils.
        SPUtils.setValues("level", member.getLevel());
        if (member.getType().equals("2")) {
            tv_order_title.setText("店铺订单");
            r_daipingjia.setVisibility(View.GONE);
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren_pic)
                    // 加载中显示的图片
                    .showImageForEmptyUri(R.mipmap.moren_pic) // 如果uri路径为空显示的图片
                    .showImageOnFail(R.mipmap.moren_pic) // 如果加载失败显示的图片
                    .cacheInMemory(true) // 是否缓存到内存
                    .cacheOnDisc(true) // 是否缓存的sdcard
                    .considerExifParams(true) // 解析exif信息
                    .bitmapConfig(Bitmap.Config.RGB_565).build(); // 图片配置
        } else if (member.getType().equals("1")) {
            tv_order_title.setText("我的订单");
            r_daipingjia.setVisibility(View.VISIBLE);
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren_pic)
                    // 加载中显示的图片
                    .showImageForEmptyUri(R.mipmap.moren_pic) // 如果uri路径为空显示的图片
                    .showImageOnFail(R.mipmap.moren_pic) // 如果加载失败显示的图片
                    .cacheInMemory(true) // 是否缓存到内存
                    .cacheOnDisc(true) // 是否缓存的sdcard
                    .considerExifParams(true) // 解析exif信息
                    .bitmapConfig(Bitmap.Config.RGB_565).build(); // 图片配置
        }
        // MyUtils.getImage turns the stored picture value into what the loader displays, using the
        // options built just above.
        imageLoder.displayImage(MyUtils.getImage(member.getPic()), iv_mine_head, options);
        tv_wode_user.setText(member.getNickname());
        tv_money.setVisibility(View.VISIBLE);
        tv_level.setVisibility(View.VISIBLE);

        r13.setVisibility(View.VISIBLE);

        // The money string is shown with a yuan sign in front, so "12.50" becomes "￥12.50".
        tv_money.setText("￥" + member.getMoney());

        // Type "2" shows the l_ye groups and the order block and hides the store and ordinary
        // groups. Status 2 shows the rejection row; status 1 hides it and requests the today
        // figures. Any other status leaves the state row as it was.
        if (member.getType().equals("2")) {
            view_inc_ach.setVisibility(View.GONE);
            l_ye2.setVisibility(View.VISIBLE);
            l_ye.setVisibility(View.VISIBLE);
            l_ye1.setVisibility(View.VISIBLE);
            l_dingdan.setVisibility(View.VISIBLE);
            tv_xian8.setVisibility(View.GONE);
            l_putong.setVisibility(View.GONE);
            l_putong1.setVisibility(View.GONE);
            l_dian.setVisibility(View.GONE);
            l_dian2.setVisibility(View.GONE);
            l_dian1.setVisibility(View.GONE);
            if (member.getStatus() == 2) {
                // 已驳回
                tv_state.setText("业务员审核不通过");
                // 显示未通过的信息
                r_state.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.VISIBLE);
            } else if (member.getStatus() == 1) {
                // 已通过
                tv_state.setText("查看业务员信息");
                r_state.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
                // 显示今日业绩和分润
                view_inc_ach.setVisibility(View.VISIBLE);
                getHeadData();
                getHeadPro();
            }
        } else if (member.getType().equals("1")) {
            tv_state.setVisibility(View.GONE);
            r_state.setVisibility(View.GONE);
            view_inc_ach.setVisibility(View.GONE);
            l_dian.setVisibility(View.VISIBLE);
            l_dian2.setVisibility(View.VISIBLE);
            l_dian1.setVisibility(View.VISIBLE);
            l_dingdan.setVisibility(View.VISIBLE);
            tv_xian8.setVisibility(View.VISIBLE);
            l_ye2.setVisibility(View.GONE);
            l_ye.setVisibility(View.GONE);
            l_ye1.setVisibility(View.GONE);
            l_ye4.setVisibility(View.GONE);
            l_putong.setVisibility(View.GONE);
            l_putong1.setVisibility(View.GONE);

            if (member.getStatus() == 2) {
                // 已驳回
                tv_state.setText("店主审核不通过");
                iv_dianpu.setVisibility(View.VISIBLE);
                r_state.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.VISIBLE);
            } else if (member.getStatus() == 1) {
                // 已通过
                r_state.setVisibility(View.VISIBLE);
                iv_dianpu.setVisibility(View.VISIBLE);
                tv_state.setText("查看店主店铺");
                tv_state.setVisibility(View.VISIBLE);
            }
        }
        // Both types get the same label text.
        if (member.getType().equals("1")) {
            tv11.setText("等级: ");
        } else if (member.getType().equals("2")) {
            tv11.setText("等级: ");
        }


        // An empty or null role name shows "暂无" instead of a blank label.
        if (TextUtils.isEmpty(member.getBusiRoleName())) {
            tv_level.setText("暂无");
        } else {
            tv_level.setText(member.getBusiRoleName());

        }
        try {
            // When isopen is "1", the income figure and left ratio are set to zero values. A null
            // isopen throws, and the catch skips this step.
            if (member.getIsopen().equals("1")) {
                tv_income_money.setText("0.0");
                tv_bilie_left.setText("+ 0.0%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order badges looked up in initUI and updated by the count replies.
     */
    TextView tv_nopay, tv_nodelivery, tv_notakegoods, tv_noevaluate;

    private void creatPop() {
        // The popup's content view is inflated from the activity's inflater with no parent, since
        // a PopupWindow hosts it directly.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        // Full width, wrap-content height, and focusable, so the popup takes key and touch focus
        // while it is shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listview = (ListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // A background drawable is set because PopupWindow needs one on older Android versions to
        // close on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Lists the RoleBean entries in list, inflating a fresh row on every getView call. A tapped
     * row records its id, opens the confirm dialog and closes the popup.
     */
    class AgentAdatpter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is read from the shared list on each call, so notifyDataSetChanged picks
            // up rows added by common.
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
            view = getActivity().getLayoutInflater().inflate(R.layout.item_agment, null);
            TextView viewFromVH = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            final RoleBean roleBean = list.get(i);
            viewFromVH.setText(roleBean.getLevel());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is stored in the field before the dialog opens, and the popup is
                    // dismissed so the dialog is not stacked over it.
                    id = roleBean.getId();
                    showLevel(id, roleBean.getLevel());
                    mPopupWindow.dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Shows a confirm dialog whose message ends with the level name, for example "是否升级-" followed
     * by the name. Any result passed to the listener leads to updateLevel with the captured id.
     */
    public void showLevel(final int levelId, String level) {
        DialogUtil.creatiShiDialog(getActivity(), "温馨提示", "是否升级-" + level, new DialogUtil.ResultListener() {
            @Override
            public void result(Object result) {
                updateLevel(levelId);
            }
        });
    }

    /**
     * 更新等级
     */
    private void updateLevel(int levelId) {
        // Sends the token, the chosen level id and type 2 to the audit endpoint; the reply is task
        // 2, which reloads the user info when state is true.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.pS("level", String.valueOf(levelId));
        myPostUtil.pS("type", String.valueOf(2));
        myPostUtil.post(Constans.sellerAudit, this, 2, getActivity(), true);
    }

}
