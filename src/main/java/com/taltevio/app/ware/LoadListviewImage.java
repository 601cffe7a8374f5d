/*
 * Lists promotion panels loaded once by a GET request that MyUtils.commonParameter fills with
 * common parameters. onCreate builds the image options before initUI starts the request.
 * returnJsonResult parses the reply into list and attaches or refreshes LoadImage. Each row shows
 * a panel's name and image. Tapping a row sends a user with no stored token to LoginActivity;
 * anyone else goes to MeetingActivity with the panel's title, its id and flag "0".
 */
package com.taltevio.app.ware;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.MeetingBean;
import com.taltevio.app.bean.ObjMeeting;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LoadListviewImage extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    PullToRefreshListView mListView;
    LoadImage loadImage;
    /**
     * Panels shown by LoadImage; successful replies append to it and nothing here clears it.
     */
    List<MeetingBean> list=new ArrayList<>();
    private ImageLoader imageLoder;
    /**
     * Images show the leibielun placeholder while loading, for an empty URI and on failure; they
     * are cached in memory and on disk as RGB_565.
     */
    public DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_listview_image);
// Set before initUI because initUI starts the request whose rows use this loader.
imageLoder=ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.leibielun)
                .showImageForEmptyUri(R.mipmap.leibielun)
                .showImageOnFail(R.mipmap.leibielun)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        initUI();
    }

    private void initUI() {
       ((ImageView)findViewById(R.id.ima_title_back)).setOnClickListener(this);
        mListView= (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
        ((TextView)findViewById(R.id.tv_titleitem)).setText("促销版块");
        // Pull is disabled, so getData runs once per screen creation.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        getData();
    }

    private void getData() {

        MyPostUtil util= MyUtils.creatGet();
        MyUtils.commonParameter(util);
        // Request code 1 selects the parsing branch in returnJsonResult.
        util.get(Constans.getMeetinList,this,1,this,true);

    }

    @Override
    public void returnJsonResult(String result, int code) {
        // An empty reply shows the failure toast and leaves the list unchanged.
        if(MyUtils.isEmptyString(result)){
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        if(code==1){
            // A parse failure is logged and shows the same failure toast.
            try {
                ObjMeeting bean=JSON.parseObject(result,ObjMeeting.class);
                // A code other than "10000" changes nothing and shows no message.
                if(bean.getCode().equals("10000")){
                    // Appends rather than replaces, so every successful reply adds its panels to
                    // those already listed.
                    list.addAll(bean.getData());
                    // The adapter is created on the first successful reply and later ones only
                    // notify it.
                    if(loadImage==null){
                        loadImage=new LoadImage();
                        mListView.setAdapter(loadImage);
                    }else{
                        loadImage.notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showCustomToast(this, "获取数据失败");
            }


        }
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.ima_title_back:
              finish();
              break;
      }
    }

   class LoadImage extends  BaseAdapter{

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
           if(convertView==null){
               convertView= LayoutInflater.from(LoadListviewImage.this).inflate(R.layout.item_image,null);
           }
           ImageView iv_pic=(ImageView)convertView.findViewById(R.id.iv_pic);
           LinearLayout linearLayout1_pic=(LinearLayout)convertView.findViewById(R.id.linearLayout1_pic);
           TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
           tv_title.setText(list.get(position).getPanelName());
           // The meeting picture is loaded into iv_pic with options here; the panel image is sent
           // to the same view further down.
           imageLoder.displayImage(MyUtils.getImage(list.get(position).getMeetingPic()),iv_pic,options);
           // A new listener is set on each bind, so a recycled row acts on the panel now at this
           // position.
           convertView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // An empty stored token opens the login screen and returns without opening the
                   // meeting.
                   if (TextUtils.isEmpty(SPUtils.getTK())) {
                       Intent intent1 = new Intent(LoadListviewImage.this, LoginActivity.class);
                       startActivity(intent1);
                       return;
                   }
               Intent intent=new Intent(LoadListviewImage.this,MeetingActivity.class);
               intent.putExtra("title",list.get(position).getPanelName());
               intent.putExtra("flag","0");
               // The panel id travels as "id" together with flag "0".
               intent.putExtra("id",list.get(position).getPanelId());
               startActivity(intent);
               }
           });
           // A second display request on the same iv_pic, this time for the panel image, through
           // UILUtils without this screen's options.
           UILUtils.displayImage(LoadListviewImage.this,MyUtils.getImage(list.get(position).getPanelImg()),iv_pic);
           return convertView;
       }
   }
}
