/*
 * A tag picker screen: it takes the current selection from the "list" extra and a tag type from
 * the "type" extra, fetches the tags of that type from the server, and splits them into pages of
 * 16 shown in a ViewPager with one dot per page. Tapping a tag adds it to or removes it from the
 * shared list arr, matching by id. gvLabel shows arr with a delete icon on each item, and the save
 * button returns arr as the result. Every change goes through freshen, which redraws the selected
 * grid and each page adapter from arr. The adapters only exist after the first response, and click
 * handling relies on that.
 */
package com.taltevio.app.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.LabelBeanResult;
import com.taltevio.app.biaoqiang.ViewPagerAdapter;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditorLabelActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    ComputeHeightGrideView grideView;
    /**
     * Every tag received from the server; the pages in labels are cut from this list.
     */
    List<LabelBean> labelBeanList = new ArrayList<>();
    TextView tv_right;
    /**
     * One inner list per ViewPager page, each holding at most pageSize tags, in server order.
     */
    public List<List<LabelBean>> labels = new ArrayList<>();
    /**
     * Tags per page; with the 4 columns set in Init_viewPager, a full page has 4 rows.
     */
    int pageSize = 16;
    GridView gvLabel;
    private LabelAdatpter labelAdatpter;
    /**
     * One adapter per page, kept so freshen can redraw every page when the selection changes.
     */
    List<LabelAdatpter> labelAdatpters;
    /**
     * Created on the first response, so it stays null until then.
     */
    LabelSelectAdapter labelSelectAdapter;
    private LinearLayout layout_point;           //小圆点图片的容器
    private ArrayList<ImageView> pointViews;    //放置在layout_point容器中的小圆点集合
    private List<View> pageViews;               //gridview的集合
    private ViewPager vp_liang;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_label);
        initUI();
    }
    /**
     * The selection that every adapter reads; initUI replaces it with the list from the intent,
     * and save returns this same list.
     */
    private List<LabelBean> arr =new ArrayList<>();
    /**
     * Set to 0 when the pager is set up.
     */
    private int current = 0;


    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        layout_point = (LinearLayout) findViewById(R.id.iv_image);
        vp_liang = (ViewPager) findViewById(R.id.vp_contains);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        gvLabel = (GridView) findViewById(R.id.gvLabel);
        tv_right.setText("保存");
        tv_titleitem.setText("编辑标签");
        type = getIntent().getStringExtra("type");
        // Unchecked cast; the caller must supply a "list" extra, because the next line calls
        // size() on it.
        arr = (List<LabelBean>) getIntent().getSerializableExtra("list");
        // Save is hidden while nothing is selected; freshen applies the same rule after each
        // change.
        if (arr.size() == 0) tv_right.setVisibility(View.GONE);
        else tv_right.setVisibility(View.VISIBLE);
        getLabel();
    }

    /**
     * 获取标签
     */
    private void getLabel() {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        // String.valueOf turns a missing type into the text "null" rather than passing a null
        // value.
        myPostUtil.pS("tagType", String.valueOf(type));
        // Request index 9 is handed back to returnJsonResult, which only handles case 9.
        myPostUtil.get(Constans.tagList, this, 9, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent2=new Intent();
                // The cast relies on the runtime list held in arr being Serializable.
                intent2.putExtra("list", (Serializable) arr);
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }

    @Override
    public void returnJsonResult(String response, int index) {
        // An empty response builds no pages, dots or adapters.
        if (MyUtils.isEmpty(response)) return;
        switch (index) {
            case 9:
                LabelBeanResult beanResult = JSON.parseObject(response, LabelBeanResult.class);
                // Tags are added only when the code field equals "10000"; otherwise the list stays
                // empty and one empty page is still built.
                if (beanResult.getCode().equals("10000")) {
                    labelBeanList.addAll(beanResult.getData());
                }
                // The page count is rounded up, and there is always at least one page. 20 tags:
                // 2 pages (16 + 4). 16 tags: 1 page. 0 tags: 1 page.
                int pageCount = Math.max(1, (labelBeanList.size() + pageSize - 1) / pageSize);
                for (int i = 0; i < pageCount; i++) {
                    labels.add(getData(i));
                }
                // The order matters: Init_Point reads pageViews from Init_viewPager, and Init_Data
                // reads dot 0 from Init_Point. That dot exists because there is at least one page.
                Init_viewPager();
                Init_Point();
                Init_Data();
                // The selected grid adapter is created once; on later responses it is only
                // notified.
                if (labelSelectAdapter == null) {
                    labelSelectAdapter = new LabelSelectAdapter();
                    gvLabel.setAdapter(labelSelectAdapter);
                    return;
                }
                labelSelectAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 取出第 page 页的标签
     */
    private List<LabelBean> getData(int page) {
        // For example, with 20 tags, page 1 gives from 16 and to 32, which is clamped to 20, so
        // the page holds 4 tags.
        int fromIndex = page * pageSize;
        int toIndex = fromIndex + pageSize;
        if (toIndex > labelBeanList.size()) {
            toIndex = labelBeanList.size();
        }
        // The tags are copied out of the subList view so the page does not stay tied to
        // labelBeanList.
        List<LabelBean> list = new ArrayList();
        List<LabelBean> tempList;
        tempList = labelBeanList.subList(fromIndex, toIndex);
        list.addAll(tempList);
        return list;

    }

    /**
     * Adapter for one page of tags; the selected look is recomputed from arr each time a view is
     * built.
     */
    class LabelAdatpter extends BaseAdapter {
        Context context;
        List<LabelBean> list;

        LabelAdatpter(Context context, List<LabelBean> list) {
            this.context = context;
            this.list = list;
        }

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
            // A new item view is inflated on every call, so each view gets fresh styling and a
            // fresh listener for its tag.
            View view = getLayoutInflater().inflate(R.layout.item_label, null);
            TextView textView = (TextView) MyUtils.getViewFromVH(view, R.id.tv_label);
            LinearLayout relativeLayout = (LinearLayout) MyUtils.getViewFromVH(view, R.id.linearLayout1);
            final LabelBean labelBean = list.get(position);
            textView.setText(labelBean.getTagName());
            // A selected tag gets the dark border background and white text; an unselected tag
            // gets the white background and grey text.
            if (isBol(labelBean)) {
                relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .xian_color_bg_like_black_line_corner_border));
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .white_bg_red_line_corner_border));
                textView.setTextColor(Color.parseColor("#717171"));
            }

            // Tapping toggles the tag: it is appended to arr when not selected, or its entry with
            // the same id is removed; freshen then redraws every grid.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isBol(labelBean)) {
                        arr.add(labelBean);
                    } else {
                        isMove(labelBean);
                    }
                    freshen();
                }
            });
            return view;
        }
    }

    class holdView {
        TextView tv_label;
        RelativeLayout relativeLayout;
        ImageView iv_shan;
    }

    /**
     * Adapter for the selected grid, backed directly by arr, so its count always follows arr.
     */
    class LabelSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int i) {
            return arr.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled views are reused, but the delete listener is rebound below because the row
            // may now show a different tag.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R
                        .layout.item_select_label, null);
            TextView textView = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_label);
            final RelativeLayout relativeLayout = (RelativeLayout) MyUtils.getViewFromVH
                    (convertView, R.id.r12);
            ImageView iv_sha = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_sha);

            final LabelBean labelBean = arr.get(i);
            iv_sha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List.remove(Object) removes the first element that equals this bean, which
                    // is the instance shown in this row; isMove matches by id instead.
                    arr.remove(labelBean);
                    freshen();

                }
            });
            textView.setText(labelBean.getTagName());

            return convertView;
        }
    }

    /**
     * 初始化ViewPager控件
     */
    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        // Column count shared by every page grid.
        int numColumns = 4;
        labelAdatpters = new ArrayList<LabelAdatpter>();
        for (int i = 0; i < labels.size(); i++) {
            GridView gridView = new GridView(this);//创建一个GridView
            int row = labels.get(i).size();

            // Each page grid has its own adapter over its own page list.
            LabelAdatpter adatpter = new LabelAdatpter(EditorLabelActivity.this, labels.get(i));
            gridView.setAdapter(adatpter);
            labelAdatpters.add(adatpter);
            gridView.setNumColumns(numColumns);
//--- 设置GridView的属性 ---//
            gridView.setBackgroundColor(Color.TRANSPARENT);
            // GridView spacing and padding values are in pixels.
            gridView.setHorizontalSpacing(24);
            gridView.setVerticalSpacing(24);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);//设置列表控件在容器中的显示位置为居中显示
            pageViews.add(gridView);
        }
    }

    /**
     * 初始化显示小圆点的LinearLayout容器
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();

        // One dot per page, starting in the unselected d1 image.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView pointView = new ImageView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            para.leftMargin = 10;
            para.rightMargin = 10;
            // The dot size is 8 by 8 pixels.
            para.width = 8;
            para.height = 8;
            layout_point.addView(pointView, para);
            pointView.setBackgroundResource(R.mipmap.d1);
            pointViews.add(pointView);
        }
    }

    /**
     * 填充数据和绑定监听器
     */
    private void Init_Data() {
        vp_liang.setAdapter(new ViewPagerAdapter(pageViews));
        vp_liang.setCurrentItem(0);
        // The first page starts selected, so its dot gets the d2 image.
        pointViews.get(0).setBackgroundResource(R.mipmap.d2);
        current = 0;

        vp_liang.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The loop after this call repaints every dot, including dot 0, so exactly the
                // selected dot ends up with d2.
                draw_Point(arg0);
                vp_liang.setCurrentItem(arg0);
                for (int i = 0; i < pointViews.size(); i++) {
                    if (arg0 == i) {
                        pointViews.get(arg0).setBackgroundResource(R.mipmap.d2);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.mipmap.d1);
                    }
                }
            }
        });
    }

    /**
     * 绘制小圆点
     *
     * @param arg0
     */
    public void draw_Point(int arg0) {
        // The loop starts at dot 1: it sets dot arg0 to d2 and every other dot from index 1 on to
        // d1.
        for (int i = 1; i < pointViews.size(); i++) {
            if (arg0 == i) {
                pointViews.get(i).setBackgroundResource(R.mipmap.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.mipmap.d1);
            }
        }
    }

    /**
     * Brings the save button, the selected grid and each page into line with arr. It uses
     * labelSelectAdapter and labelAdatpters, which exist only after a response, and it is only
     * reached from views built after that.
     */
    private void freshen() {
        if (arr.size() == 0) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
        labelSelectAdapter.notifyDataSetChanged();
        for (int i = 0; i < labelAdatpters.size(); i++) {
            labelAdatpters.get(i).notifyDataSetChanged();
        }
    }

    /**
     * 用来判断是否选中
     *
     */
    private boolean isBol(LabelBean labelBean) {
        boolean bol = false;
        if (arr.size() == 0) {
            bol = false;
        } else {
            for (int j = 0; j < arr.size(); j++) {
                if (arr.get(j).getId().equals(labelBean.getId())) {
                    bol = true;
                    break;
                }
                if (j == arr.size() - 1) {
                    bol = false;
                }
            }
        }
        return bol;
    }

    /**
     * Removes only the first entry whose id matches and then returns; if no entry matches, arr is
     * unchanged.
     */
    private void isMove(LabelBean labelBean) {
        if (arr.size() != 0) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId().equals(labelBean.getId())) {
                    arr.remove(i);
                    return;
                }
                if (i == arr.size() - 1) return;
            }
        }
    }

    private void getData() {
        if (arr.size() > 0) {
            String s = "";
            for (int i = 0; i < labelBeanList.size(); i++) {
                for (int j = 0; j < arr.size(); j++) {
                    if (labelBeanList.get(i).getId().equals(arr.get(j)))
                        s += labelBeanList.get(i).getTagName() + " ";
                }
            }
        }

    }
}
