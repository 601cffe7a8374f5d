/*
 * Collects a topic tag, text and up to six local picture paths, then publishes them. Submitting
 * checks both texts, then either starts the upload chain or publishes at once. Uploads run one at
 * a time: each success in returnJsonResult code 2 stores the returned address, advances upPos and
 * starts the next, and after the last one release builds the comma list and posts code 1. The
 * picker screens change the static picture list, and refreshAdapter redraws the grid after they
 * return.
 */
package com.taltevio.app.huati;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布话题: a tag (sent as title), the text (introduce) and at most six pictures. The pictures are
 * kept in Constans.publish_pics, uploaded one by one (request 2), then the topic is released
 * (request 1) with the uploaded addresses joined by commas as pics. On success the result is set
 * with an Intent, so the caller reloads.
 */
public class FaBuhuati extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    EditText et_title, et_content;
    private GridView gv_publish_pics;
    /**
     * Created once by refreshAdapter; later calls only notify it.
     */
    private MyAdapter adapter;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Addresses returned by the upload, in the order of Constans.publish_pics.
     */
    List<String> picUrls = new ArrayList<>();
    /**
     * Index in Constans.publish_pics of the picture being uploaded.
     */
    private int upPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_buhuati);
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // These lists are static and shared with the picker screens; clear them before the grid
        // reads publish_pics.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("发布话题");
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        ((TextView) findViewById(R.id.tv_fabu)).setOnClickListener(this);
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_fabu:
                sumbit();
                break;
        }
    }

    private void sumbit() {
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            ToastUtils.showCustomToast(this, "请输入话题标签");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtils.showCustomToast(this, "请输入话题内容");
            return;
        }
        // Reset before each submit, so a second press, e.g. after a failed upload, starts from the
        // first picture without addresses from the earlier try.
        picUrls.clear();
        upPos = 0;
        // With no pictures release runs directly and pics is sent as an empty string.
        if (Constans.publish_pics.size() > 0) {
            sumbitpic(Constans.publish_pics.get(upPos));
        } else {
            release();
        }
    }

    //上传照片
    private void sumbitpic(String localPath) {
        MyPostUtil util = MyUtils.creat();
        // Each upload uses request code 2, so its reply goes to the chaining branch of
        // returnJsonResult.
        util.pF("file", MyUtils.getImageFileFromPath(localPath));
        util.post(Constans.thumbnailImageup, this, 2, this, true);
    }

    //话题发布
    private void release() {
        // Joins the addresses with commas and none after the last: for [a, b, c] the loop builds
        // "a,", then "a,b,", then "a,b,c".
        String pics = "";
        for (int i = 0; i < picUrls.size(); i++) {
            if (i == picUrls.size() - 1)
                pics += picUrls.get(i);
            else
                pics = pics + picUrls.get(i) + ",";
        }
        MyPostUtil util = MyUtils.creat();
        // The token is read at send time; title and introduce are trimmed again, matching the
        // checks in sumbit.
        util.pS("token", SPUtils.getTK());
        util.pS("title", et_title.getText().toString().trim());
        util.pS("introduce", et_content.getText().toString().trim());
        util.pS("pics", pics);
        util.post(Constans.huatifabu, this, 1, this, true);
    }

    @Override
    public void returnJsonResult(String result, int code) {
        // An empty reply stops here silently; during uploads this ends the chain with no toast and
        // no publish.
        if (MyUtils.isEmptyString(result)) return;
        switch (code) {
            case 1:
                try {
                    JSONObject json = new JSONObject(result);
                    ToastUtils.showCustomToast(this, json.getString("msg"));
                    // The msg is shown whatever the state; only state true sets RESULT_OK and
                    // closes the screen, otherwise the user stays and can submit again.
                    if (json.getBoolean("state")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://上传图片以获得URL
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "10000" continues; any other code shows message and stops the
                    // chain, leaving picUrls partly filled until the next submit clears it.
                    if (json.getString("code").equals("10000")) {
                        picUrls.add(json.getString("data"));
                        upPos++;
                        // With three pictures: after the first reply upPos is 1 and picture 1 is
                        // sent, after the second it is 2, after the third it is 3, equal to the
                        // size, so release runs.
                        if (upPos < Constans.publish_pics.size()) {
                            sumbitpic(Constans.publish_pics.get(upPos));
                        } else {
                            release();
                        }
                    } else {
                        ToastUtils.showCustomToast(this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 105 is the folder picker; the grid reads Constans.publish_pics directly.
        if (requestCode == Constans.TAKE_PIC_XC) {
            // Redrawn whatever the result code, so a cancelled picker still shows the current
            // list.
            refreshAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears Constans.headUrl, then opens the folder picker with request code 105.
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Constans.headUrl = "";
                Intent intent1 = new Intent(FaBuhuati.this, PicFloderList_Activity.class);
                startActivityForResult(intent1, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Each denied permission gets its own toast, and the picker is not opened.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(FaBuhuati.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * With 3 pictures there are 4 cells, the last being the add tile; at 6 there are exactly 6
         * and no add tile.
         */
        @Override
        public int getCount() {
            // Below six pictures one extra cell holds the add tile.
            return Constans.publish_pics.size() != 6 ? Constans.publish_pics.size() + 1 : 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each cell is inflated fresh and the recycled view is ignored, so no state carries
            // between positions.
            View view1 = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView publish_items_pic = (ImageView) view1.findViewById(R.id.iv_simple);
            ImageView delpic = (ImageView) view1.findViewById(R.id.iv_delpic);
            // The add tile is the cell just after the last picture, which exists only below six
            // pictures; every other index is a picture with a delete button.
            if (i == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {
                publish_items_pic.setBackgroundResource(R.mipmap.tianjiaimag_icon);
                publish_items_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again on click in case the list grew after this cell was drawn.
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(FaBuhuati.this, "最多只能选6张图片！");
                            return;
                        }
                        // Before the picker opens, current is loaded with the paths already chosen
                        // and pic_tag is set to 2.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        permissionPoto();
                    }
                });
            } else {
                delpic.setVisibility(View.VISIBLE);
                delpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time, then redraws, so later
                        // pictures move down one index.
                        Constans.publish_pics.remove(i);
                        refreshAdapter();
                    }
                });
                imageLoder.displayImage("file://" + Constans.publish_pics.get(i), publish_items_pic, options);
            }
            return view1;
        }
    }
}
