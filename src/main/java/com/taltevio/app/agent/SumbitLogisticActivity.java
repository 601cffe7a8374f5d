/*
 * Lets the user pick a courier company from a list loaded from the server and enter a tracking
 * number, then posts both for an order in an exchange or return flow. initView reads orderId and
 * type from the starting intent, builds the courier popup and its adapter, then requests the
 * courier list with code 3. Choosing a row in the popup fills tv_select, emsCom and emsNm, and
 * tapping send checks that a company and a number are present before posting with code 1.
 * returnJsonResult tells the two replies apart by that code: it fills the list for code 3 and
 * closes the screen after a successful code 1.
 */
package com.taltevio.app.agent;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.EmsBean;
import com.taltevio.app.bean.EmsListBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交物流
 */
public class SumbitLogisticActivity extends BaseActivity implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {
    EditText et_bianma,et_phone;
    TextView tv_send,tv_rceive_people,tv_pick_way,tv_address,tv_select,tv_phone;
    LinearLayout linearLayout;
    /**
     * Both come from the starting intent, and type decides which submit address sumbitLogis uses.
     */
    String orderId,type;
    OrderList orderList;
    PopupWindow popupWindow;
    private View viewType;
    RelativeLayout r_saomiao;
    /**
     * The courier entries shown in the popup, filled by the code-3 reply.
     */
    List<EmsBean> list=new ArrayList<>();
    ListView listView;
    TyeBaseAdpter tyeBaseAdpter;
    private boolean flag=true;
    /**
     * The courier code and name taken from the chosen row; both stay null until a row is clicked.
     */
    private String emsCom,emsNm;
    private String emsNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sumbit_logistic);
        initView();
    }
    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        tv_send=(TextView)findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout1);
        findViewById(R.id.tv_code).setOnClickListener(this);
        RadioGroup rg_xuanze=(RadioGroup)findViewById(R.id.rg_xuanze);
        TextView tv_titleItem = findViewById(R.id.tv_titleitem);
        et_bianma=(EditText)findViewById(R.id.et_bianma);
        et_phone=(EditText)findViewById(R.id.et_phone);
        tv_rceive_people=(TextView)findViewById(R.id.tv_rceive_people);
        tv_pick_way=(TextView)findViewById(R.id.tv_pick_way);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_select=(TextView)findViewById(R.id.tv_select);
        r_saomiao=(RelativeLayout)findViewById(R.id.r_saomao);
        tv_select.setOnClickListener(this);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_titleItem.setText("提交物流");
        // orderId and type are read once here and reused unchanged for every submit.
        orderId=getIntent().getStringExtra("orderId");
        type=getIntent().getStringExtra("type");
        // The popup and its adapter must exist before getEms, because the code-3 reply calls
        // notifyDataSetChanged on tyeBaseAdpter without a null check.
        createdialog();
        getEms();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_code://扫码
                permissionCamera();
                break;
            case R.id.tv_select:
                if (popupWindow.isShowing()) {
                    closePopupWindow();
                } else {
                    // Dims the window to 0.7 while the popup is open; its dismiss listener sets
                    // it back to 1, also after the back key.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    popupWindow.showAsDropDown(tv_select, 0,0);
                }
                break;
            case R.id.tv_send://提交
                // A row click fills tv_select at the same moment it sets emsCom and emsNm, so the
                // chosen courier is checked through its visible name.
                if (TextUtils.isEmpty(tv_select.getText().toString())){
                    ToastUtils.showCustomToast(this,"请选择快递公司");
                    return;
                }
                // Only emptiness is checked; the number is sent exactly as typed.
                if (TextUtils.isEmpty(et_bianma.getText().toString())){
                    ToastUtils.showCustomToast(this,"请输入快递单号");
                    return;
                }
                sumbitLogis();
                break;
        }
    }

    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        // Empty replies and the literal text "null" are dropped without any message, for either
        // request.
        if (MyUtils.isEmptyString(jsonString) || "null".equals(jsonString)) {
            return;
        }
        switch (requestCode) {
            case 1:
                try{
                    // Parsed with org.json here. A missing "state" or "msg" key throws an
                    // exception that is only printed, so the screen stays open with no toast.
                    JSONObject jsonObject=new JSONObject(jsonString);
                    if (jsonObject.getBoolean("state")){
                        ToastUtils.showCustomToast(this,jsonObject.getString("msg"));
                        // Finishing on success returns to the previous screen while the toast is
                        // still showing.
                        finish();
                    }else {
                        ToastUtils.showCustomToast(this,jsonObject.getString("msg"));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;

                case 3:
                    // Parsed with fastjson. The entries are appended, so each code-3 reply adds to
                    // what is already listed.
                    EmsListBean listBean=JSON.parseObject(jsonString,EmsListBean.class);
                    if (listBean.isState()){
                        list.addAll(listBean.getResult());
                        tyeBaseAdpter.notifyDataSetChanged();
                    }

                break;
        }
    }

    //获取快递公司列表
    private void getEms() {
        // Only the token is sent, and the reply comes back with request code 3.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.queryAllExpressInfo, this, 3, this, true);
    }

    private void sumbitLogis() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("orderId", orderId);
        myPostUtil.pS("type", type);
        myPostUtil.pS("emsCom", emsCom);
        myPostUtil.pS("emsNm",emsNm);
        // The tracking number is read from the field at send time.
        myPostUtil.pS("emsNo",et_bianma.getText().toString());
        // type picks the address: "3" or "5" posts to submitExchangeEms and "2" or "4" to
        // submitReturnEms. For example, "4" goes to the return address, while any other value
        // posts nothing and gives no feedback.
        if (type.equals("3")||type.equals("5")){
            myPostUtil.post(Constans.submitExchangeEms, this, 1, this, true);
        }else if (type.equals("2")||type.equals("4")){
            myPostUtil.post(Constans.submitReturnEms,this,1,this,true);
        }
    }

    //快递公司选择弹框
    private void createdialog() {
        viewType = getLayoutInflater() .inflate(R.layout.item_list_dialog, null);
        listView=(ListView)viewType.findViewById(R.id.listview);
        popupWindow = new PopupWindow(viewType,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // createdialog runs only from initView, so tyeBaseAdpter is still null here, and the
        // adapter is created and bound at this point.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else {
            tyeBaseAdpter.notifyDataSetChanged();
        }
        viewType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the popup's root view closes it; returning false leaves
                // the event unconsumed.
                closePopupWindow();
                return false;
            }
        });
    }
    /**
     * 关闭popupWindow
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class TyeBaseAdpter extends BaseAdapter {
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
            if (convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.item_store_type,null);
            }
            ImageView imageView=(ImageView)MyUtils.getViewFromVH(convertView,R.id.iv);
            TextView tv_type=(TextView)MyUtils.getViewFromVH(convertView,R.id.tv_type);
            final EmsBean emsBean=list.get(position);
            // A row shows the selected icon when its name matches the name in tv_select, so rows
            // with identical names would all show as selected.
            if (emsBean.getCom().equals(tv_select.getText().toString())) {
                imageView.setImageResource(R.mipmap.onselect);
            } else {
                imageView.setImageResource(R.mipmap.unselect);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_select.setText(emsBean.getCom());
                    // getNo supplies the code sent as emsCom, and getCom supplies the name sent as
                    // emsNm.
                    emsCom = emsBean.getNo();
                    emsNm = emsBean.getCom();
                    // Redraws every row so that the selected icon moves to the new choice before
                    // the popup closes.
                    tyeBaseAdpter.notifyDataSetChanged();
                    closePopupWindow();
                }
            });
            tv_type.setText(emsBean.getCom());
            return convertView;
        }
    }
    //动态权限
    private void permissionCamera() {
        // Storage and camera permissions are requested together in one call.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        requestRunPermisssion(permissions, new PermissionListener() {
            @Override
            public void onGranted() {//全部允许后调用
                startCaptureActivityForResult();
            }
            @Override
            public void onDenied(List<String> deniedPermission) {//只要有一个没有授权 调用
                // Shows one toast for each denied permission, naming it.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(SumbitLogisticActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }
    private void startCaptureActivityForResult() {
    }
}
