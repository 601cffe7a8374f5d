/*
 * Builds a two-pane category screen. The left list shows names from arr, and the right list shows
 * a header image and six grid rows, each holding a 20-cell grid. Tapping a category stores its
 * index in pos and redraws the left list to move the highlight; the right pane does not depend on
 * pos. The title bar hides its back button, shows the search icon and sets the title text. onClick
 * and returnJsonResult have empty bodies.
 */
package com.taltevio.app.framge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

//产品分类。
public class SortFragment extends BaseFramge implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Kept across view recreation, so initView, and with it the filling of arr, runs only once per
     * fragment instance.
     */
    private View mLayout;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            mLayout = inflater.inflate(R.layout.fragment_sort, container, false);
            initView();
        }
        return mLayout;
    }

    private ListView listview_sort;
    private ListView listView_ware;
    View view;

    /**
     * Category names shown on the left. initView adds ten entries, five distinct names each added
     * twice; duplicates are shown as separate rows.
     */
    private List<String> arr = new ArrayList<>();
    SortAdapter sortAdapter;

    private void initView() {
        arr.add("休闲1");
        arr.add("休闲2");
        arr.add("休闲3");
        arr.add("休闲4");
        arr.add("休闲5");
        arr.add("休闲1");
        arr.add("休闲2");
        arr.add("休闲3");
        arr.add("休闲4");
        arr.add("休闲5");
        View layout = mLayout.findViewById(R.id.ima_title_back);
        layout.setVisibility(View.GONE);
        TextView tv_titleitem = (TextView) mLayout.findViewById(R.id.tv_titleitem);
        ImageView ima_shouye_soushuo = (ImageView) mLayout.findViewById(R.id.ima_shouye_soushuo);
        // The header row is inflated once and added before setAdapter, an order that older Android
        // versions require for list headers.
        view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_pic, null);
        listview_sort = (ListView) mLayout.findViewById(R.id.listview_sort);
        listView_ware = (ListView) mLayout.findViewById(R.id.listview_ware);
        ima_shouye_soushuo.setVisibility(View.VISIBLE);
        tv_titleitem.setText("分类");
        sortAdapter = new SortAdapter();
        listview_sort.setAdapter(sortAdapter);
        listView_ware.addHeaderView(view);
        LoadAdpter adpter = new LoadAdpter();
        listView_ware.setAdapter(adpter);
    }


    /**
     * Fills each grid with 20 cells from item_sort_ware, with no data bound; getItem returns null
     * and every id is 0.
     */
    class HZLWAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 20;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            return getActivity().getLayoutInflater().inflate(R.layout.item_sort_ware, null);
        }
    }

    /**
     * Supplies six rows to the right list, so that pane shows 6 × 20 = 120 cells below the header.
     */
    class LoadAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return 6;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_gridview, null);
            ComputeHeightGrideView gv_pic = (ComputeHeightGrideView) MyUtils.getViewFromVH(view, R.id.gv_pic);
            // Every call builds a new grid adapter for that row.
            HZLWAdapter adapter = new HZLWAdapter();
            gv_pic.setAdapter(adapter);
            return view;
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void returnJsonResult(String json, int requestCode) {

    }

    /**
     * Renders arr. The row at pos gets the bg_color background and a visible tv_xian marker; every
     * other row gets white with the marker hidden.
     */
    class SortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_text, null);
            TextView tv_xian = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xian);
            TextView tv_sort = (TextView) MyUtils.getViewFromVH(view, R.id.tv_sort);
            RelativeLayout relativeLayout = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r);
            tv_sort.setText(arr.get(position));
            if (pos == position) {
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                tv_xian.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                tv_xian.setVisibility(View.GONE);
            }
            // A tap stores this row's index and redraws the whole list. For example, tapping row 3
            // sets pos to 3, which highlights row 3 and returns row 0 to white.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    sortAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Index of the selected category; it starts at 0, so the first row is highlighted before any
     * tap.
     */
    private int pos = 0;





}
