/*
 * Hosts two rebate fragment pages in a ViewPager under a two-tab header, and a back button that
 * closes the screen. Tapping a tab moves the pager, and swiping the pager recolors the header. The
 * right title button switches the static isStatistics between 1 and 0, relabels itself and sends
 * the "wrongload" broadcast. The shared filter value lives in that public static field rather than
 * in the broadcast. returnJsonResult only shows a toast when the result is empty.
 */
package com.taltevio.app.Rebate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramgeActivity;
import com.taltevio.app.framge.MyRebateFragment;
import com.taltevio.app.framge.OtherRebateFragment;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.Arrays;

/**
 * 平级返利
 */
public class WrongTopLevelActivity extends BaseFramgeActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MyPostUtil.OnJsonResultListener {
    TextView tv_right;
    private ViewPager mPage;
    /**
     * Parallel arrays: index i holds tab i's label and its background view, and the same index is
     * the pager position.
     */
    private int[] tv_Ids = {R.id.tv_my, R.id.tv_other};
    private int[] tvbg_Ids = {R.id.tv_mybg, R.id.tv_otherbg};
    /**
     * Static, so the value is shared across instances and outlives this activity. It is readable
     * from any class without an activity reference.
     */
    public static int isStatistics = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_top_level);
        initUI();
        initViewPage();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        String title = getIntent().getStringExtra("title");
        tv_titleitem.setText(title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // The label is set from the static value. Example: a previous visit that left 0 makes the
        // label start as 未返利.
        tv_right.setText(isStatistics == 0 ? "未返利" : "已返利");
        tv_right.setOnClickListener(this);
        for (int i=0;i<tv_Ids.length;i++){
            TextView tv = (TextView) findViewById(tv_Ids[i]);
            TextView tvbg = (TextView) findViewById(tvbg_Ids[i]);
            tv.setOnClickListener(this);
            // Tab 0 starts highlighted, matching the pager's first page.
            if (i == 0){
                tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                tvbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
            }else {
                tv.setTextColor(Color.parseColor("#FF867E79"));
                tvbg.setBackgroundColor(getResources().getColor(R.color.headcolor));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                // The label text decides the switch. The static value is updated before the
                // broadcast, so receivers read the new filter.
                if (tv_right.getText().toString().equals("已返利")) {
                    isStatistics = 0;
                    tv_right.setText("未返利");
                } else if (tv_right.getText().toString().equals("未返利")) {
                    isStatistics = 1;
                    tv_right.setText("已返利");
                }
                Intent intent = new Intent();
                // The intent carries only the action "wrongload" and no extras; receivers must
                // read isStatistics themselves.
                intent.setAction("wrongload");
                sendBroadcast(intent);
                break;
                default:
                    // Maps the clicked tab id to its index, which is also the page position.
                    // Arrays.binarySearch needs tv_Ids to be in ascending order.
                    int position = Arrays.binarySearch(tv_Ids, v.getId());
                    mPage.setCurrentItem(position);
                    // Recolors the header directly: the clicked tab gets white text and a
                    // highlighted background, the other gets the muted colors.
                    for (int i=0;i<tv_Ids.length;i++){
                        TextView tv = (TextView) findViewById(tv_Ids[i]);
                        TextView tvbg = (TextView) findViewById(tvbg_Ids[i]);
                        if (i == position){
                            tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                            tvbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
                        }else {
                            tv.setTextColor(Color.parseColor("#FF867E79"));
                            tvbg.setBackgroundColor(getResources().getColor(R.color.headcolor));
                        }
                    }
                    break;
        }
    }

    private void initViewPage() {
        mPage = (ViewPager) findViewById(R.id.vp_mytick);

        FragmentManager manager = getSupportFragmentManager();
        MyAdapter myAdapter = new MyAdapter(manager);
        mPage.setAdapter(myAdapter);
        mPage.setOnPageChangeListener(this);
    }

    /**
     * Page 0 is MyRebateFragment and every other position is OtherRebateFragment. The page count
     * follows tv_Ids, so adding a tab means extending both id arrays and this switch.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frg = null;
            switch (position) {
                case 0:
                    frg = new MyRebateFragment();
                    break;
            default:
                frg = new OtherRebateFragment();
                break;
            }
            return frg;
        }

        @Override
        public int getCount() {
            return tv_Ids.length;
        }

    }

    /**
     * Required by OnPageChangeListener; scroll state needs no handling.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Required by OnPageChangeListener; scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the header in step when the user swipes, using the same colors as a tab click.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i=0;i<tv_Ids.length;i++){
            TextView tv = (TextView) findViewById(tv_Ids[i]);
            TextView tvbg = (TextView) findViewById(tvbg_Ids[i]);
            if (i == position){
                tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                tvbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
            }else {
                tv.setTextColor(Color.parseColor("#FF867E79"));
                tvbg.setBackgroundColor(getResources().getColor(R.color.headcolor));
            }
        }
    }

    /**
     * Only an empty result is acted on, with a failure toast; a non-empty result is ignored.
     */
    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
    }
}
