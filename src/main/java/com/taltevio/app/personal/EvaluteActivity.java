/*
 * Lets the user edit the review of one item held in EvaluateActivity.evaluateBeanList, chosen by
 * the index in the "pos" extra. The screen loads that entry's star rating and text and counts
 * typed characters. On confirm it writes the text and first rating back into the same list entry
 * and closes, so the calling screen reads the result from that shared list rather than from an
 * activity result. Up to six photos are kept in the static list Constans.publish_pics: a popup
 * offers camera or album, onActivityResult adds or redraws entries, and MyAdapter shows them in a
 * grid with an extra add tile.
 */
package com.taltevio.app.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.evaluate.EvaluateActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class EvaluteActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * Six rating bars; each listener below copies its stars times ten into the matching double
     * field, while only rat_eat is also read from and written to the shared list entry.
     */
    RatingBar rat_eat, rat_miaoshu, rat_sudu, rat_manyi, rat_fahuo, rat_baozhuang;
    TextView tv_num1;//评论字数
    EditText edt_phone;// 手机号
    EditText edt_content;//评论内容
    private InputMethodManager imm;
    EditText et_pinglun;// 评论内容
    private String taste;//口味
    private String name;//商品名称
    private String pic;//商品图片
    /**
     * Index into EvaluateActivity.evaluateBeanList, kept as the string extra and parsed with
     * Integer.parseInt at each use; a missing or non-numeric value throws NumberFormatException in
     * initView.
     */
    private String pos;//遍历循环的条目

    private String id;
    private String orderId;
    private String sellerWareId;


    private ImageLoader imageLoder;//图片加载
    private DisplayImageOptions options;
    /**
     * When true, a grid tap removes the tapped photo instead of opening the viewer; the add tile
     * sets it back to false.
     */
    private boolean isDelModel;
    private PopupWindow mPopupWindow;
    private GridView gv_publish_pics;
    /**
     * Absolute path of the pending camera shot, set before the camera starts so onActivityResult
     * can tell a capture is pending; on Android N and later it is replaced there with the
     * cache-dir path.
     */
    private String paths;//拍照图片路径
    /**
     * Name of the cache-dir file used as camera output on Android N and later, kept so
     * onActivityResult can rebuild its path.
     */
    private String fileName;//拍照图片名称
    private MyAdapter adapter;
    String[] urls;
    /**
     * Scores on the same times-ten scale as wareGrade, each starting at 50; a listener stores
     * rating times ten, so a rating of 3.5 gives 35.
     */
    private double eat = 50;
    private double sudu = 50;
    private double miaoshu = 50;
    private double manyi = 50;
    private double fahuo = 50;
    private double baozhuang = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute);
        // Must be set before the grid exists, because the add tile's click handler hides the
        // keyboard through it.
        imm = AOneApplication.getImm();
        // The popup has to exist before the first add-tile tap, which shows it.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // Both static lists outlive this screen, so clearing them here drops selections left by an
        // earlier visit before initView builds the grid.
        Constans.current.clear();
        Constans.publish_pics.clear();//清空后才能选中图片
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_titleitem)).setText("发表评价");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_update = (TextView) findViewById(R.id.tv_right);

        rat_eat = (RatingBar) findViewById(R.id.rat_eat);
        rat_miaoshu = (RatingBar) findViewById(R.id.rat_miaoshu);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);//评论字数

        findViewById(R.id.r_queding).setOnClickListener(this);

        TextView tv_num = (TextView) findViewById(R.id.tv_num);//口味
        rat_sudu = (RatingBar) findViewById(R.id.rat_sudu);
        rat_manyi = (RatingBar) findViewById(R.id.rat_manyi);
        rat_fahuo = (RatingBar) findViewById(R.id.rat_fahuo);
        rat_baozhuang = (RatingBar) findViewById(R.id.rat_bao);

        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);


        tv_update.setText("发表");
        // The title-bar publish button is hidden, so saving goes through r_queding instead.
        tv_update.setVisibility(View.GONE);
        tv_update.setOnClickListener(this);
        et_pinglun = (EditText) findViewById(R.id.et_pinglun);//评价内容
        et_pinglun.addTextChangedListener(mTextWatcher);

        name = getIntent().getStringExtra("name");
        pic = getIntent().getStringExtra("pic");
        pos = getIntent().getStringExtra("pos");
        //得到总餐厅评价的评分和输入框内容
        rat_eat.setRating(EvaluateActivity.evaluateBeanList.get(Integer.parseInt(pos)).wareGrade / 10f);
        et_pinglun.setText(EvaluateActivity.evaluateBeanList.get(Integer.parseInt(pos)).content);

        UILUtils.displayImage(this, MyUtils.getImage(pic), iv);
        tv_name.setText(name);

        id = getIntent().getStringExtra("id");
        taste = getIntent().getStringExtra("taste");
        tv_num.setText(taste);
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);

        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    // Rebuilds the viewer URLs from the current list, so the index passed to the
                    // pager matches the tapped thumbnail.
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    Intent intent = new Intent(EvaluteActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        refreshAdapter();
        rat_baozhuang.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_baozhuang.getRating() * 10;
                baozhuang = fen;
            }
        });

        rat_eat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_eat.getRating() * 10;
                eat = fen;
            }
        });

        rat_miaoshu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_miaoshu.getRating() * 10;
                miaoshu = fen;
            }
        });
        rat_sudu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_sudu.getRating() * 10;
                sudu = fen;
            }
        });
        rat_manyi.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_manyi.getRating() * 10;
                manyi = fen;
            }
        });
        rat_fahuo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                float fen = rat_fahuo.getRating() * 10;
                fahuo = fen;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            // Blank text blocks saving and shows a toast, so ratings alone cannot be submitted.
            case R.id.r_queding:
                if (TextUtils.isEmpty(et_pinglun.getText().toString())) {
                    ToastUtils.showCustomToast(this, "评论内容不能为空");
                } else {
                    setPingLun();
                }
                break;
            // Back closes without writing anything, so the list entry keeps its previous content
            // and grade.
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

    /**
     * Writes the edited text and the first bar's stars times ten into the shared entry at pos,
     * then closes; the caller sees the change through EvaluateActivity.evaluateBeanList. The other
     * five scores are not part of this write.
     */
    private void setPingLun() {
        EvaluateActivity.evaluateBeanList.get(Integer.parseInt(pos)).content = et_pinglun.getText().toString();
        EvaluateActivity.evaluateBeanList.get(Integer.parseInt(pos)).wareGrade = rat_eat.getRating() * 10;
        finish();
    }

    /**
     * 字数
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current character count, grey while the field is empty and orange once
            // anything is typed.
            if (et_pinglun.getText().toString().length() == 0) {
                tv_num1.setTextColor(Color.parseColor("#D7DADE"));
                tv_num1.setText(String.valueOf(et_pinglun.getText().toString().length()));
            } else {
                tv_num1.setTextColor(Color.parseColor("#FF642C"));
                tv_num1.setText(String.valueOf(et_pinglun.getText().toString().length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Builds the bottom popup once. The camera and album entries start their permission requests
     * and close the popup, and cancel only closes it. The popup is full width and focusable, and
     * the grid's add tile shows it.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        permissionCamera();
                        mPopupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        permissionPoto();
                        mPopupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result counts only if a path was recorded before launch and the capture
        // returned RESULT_OK.
        if (requestCode == Constans.TAKE_PIC_XJ) {//(返回码)表示拍照
            if (!TextUtils.isEmpty(paths)) {//传递的图片路径不为空，
                if (resultCode == RESULT_OK) {
                    // On N and later the camera wrote to the cache-dir file named fileName, not to
                    // the path set in permissionCamera, so paths is replaced with that file's
                    // path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File output = new File(getExternalCacheDir() + "/" + fileName);
                        //将File对象转换为一个封装过的Uri对象
                        FileProvider.getUriForFile(this
                                , "com.taltevio.app.app.fileprovider", output);
                        paths = "" + output;
                    }
                    MyUtils.getImageFileFromPath(paths);
                    // Adds the shot to the shared list and redraws; with two photos already
                    // listed, the grid then shows three thumbnails plus the add tile.
                    Constans.publish_pics.add(paths);//图片路径添加到list
                    refreshAdapter();
                }

            }
        }
        // For an album result this method adds nothing itself and, whatever the result code, only
        // redraws the grid from what Constans.publish_pics holds on return.
        if (requestCode == Constans.TAKE_PIC_XC) {//105表示相册,从相册返回图片地址后添加到gridview上面显示
            refreshAdapter();
        }
        // Runs for every request code, so urls stays in step with the list.
        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调取照相机权限
     */
    private void permissionCamera() {
        // Asks for storage and camera access; on grant the camera starts with an output file, and
        // on denial a toast names each refused permission.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File dir = new File(Constans.DIR_IMAGE);
                        dir.mkdirs();// 创建照片的存储目录
                        // A millisecond timestamp in the name keeps each shot from overwriting an
                        // earlier one.
                        File output = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");// 加个时间戳

                        // 保存文件的路径
                        paths = output.getPath();
                        Uri imageUri = Uri.fromFile(output);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(getExternalCacheDir(), fileName);
                            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //将File对象转换为一个封装过的Uri对象
                            Uri imageUri2 = FileProvider.getUriForFile(EvaluteActivity.this
                                    , "com.taltevio.app.app.fileprovider", file);
                            //指定图片的输出地址为imageUri
                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                            //启动照相的Activity
                            startActivityForResult(intent2, Constans.TAKE_PIC_XJ);

                        } else {
                            // 保存图片的路径
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(EvaluteActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /**
     * 调取相册权限
     */
    public void permissionPoto() {

        // Asks for storage access only; on grant the folder picker opens with TAKE_PIC_XC, and
        // onActivityResult handles its return.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Constans.headUrl = "";
                        Intent intent = new Intent(EvaluteActivity.this, PicFloderList_Activity.class);
                        startActivityForResult(intent, Constans.TAKE_PIC_XC);//返回码
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(EvaluteActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }
    /**
     * 刷新图片
     */
    private void refreshAdapter() {
        // Creates and attaches the adapter on first use and afterwards only notifies it, since
        // getView reads Constans.publish_pics directly.
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows Constans.publish_pics as thumbnails, each with a delete button, plus one trailing add
     * tile while fewer than six photos are listed.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the add tile unless six photos are present: 2 photos give 3
            // cells, and 6 give 6.
            return Constans.publish_pics.size() != 6 ? Constans.publish_pics.size() + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each cell inflates a new view instead of reusing convertView, so every cell's
            // listeners bind to its own position.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_simple = (ImageView) view.findViewById(R.id.iv_simple);
            ImageView iv_del = (ImageView) view.findViewById(R.id.iv_delpic);
            // The cell just past the last photo is the add tile; with 2 photos that is position 2.
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {
                iv_simple.setBackgroundResource(R.mipmap.pinjiatu_icon);
                iv_simple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the limit again at tap time, because the list can change after
                        // the cell was drawn.
                        if (Constans.publish_pics.size() < 6) {
                            isDelModel = false;
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                            }
                            Constans.pic_tag = 2;
                            Constans.current.clear();//拍照时清空选中的图片路径
                            // Refills Constans.current with the photos already chosen, so it
                            // matches publish_pics while the camera or picker is open.
                            if (Constans.publish_pics.size() > 0) {//大于0时说明相机有图片添加让，把图片路径添加到现在选中的图片list中
                                Constans.current.addAll(Constans.publish_pics);
                            }
                            mPopupWindow.showAtLocation(new TextView(EvaluteActivity.this), Gravity.BOTTOM, 0, 0);
                        } else {
                            ToastUtils.showCustomToast(EvaluteActivity.this, "最多只能选6张图片！");
                        }

                    }
                });
            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was drawn, then redraws
                        // so later cells get fresh positions.
                        Constans.publish_pics.remove(position);//移除对应图片
                        refreshAdapter();
                    }
                });
                if (position < 6) {
                    String path = Constans.publish_pics.get(position);
                    iv_simple.setTag(path);
                    imageLoder.displayImage("file://" + path, iv_simple, options);
                } else {
                    iv_del.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }

            }
            return view;
        }
    }

    @Override
    public void returnJsonResult(String result, int id) {
        // Empty results and the literal text "null" are ignored, and only request id 1 is handled.
        if (!MyUtils.isEmptyString(result) && !"null".equals(result)) {
            if (1 == id) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // Code 10000 shows the server message and closes; any other code shows the
                    // message and stays; parse failures are only printed.
                    if (code.equals("10000")) {
                        ToastUtils.showCustomToast(this, object.getString("message"));
                        finish();
                    } else {
                        ToastUtils.showCustomToast(this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
