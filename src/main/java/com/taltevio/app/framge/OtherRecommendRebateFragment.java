/*
 * Sets up a pull-to-refresh list inside the shared rebate layout, backed by an adapter whose count
 * is zero. Pulling down restores both pull modes and resets peagNo to 1, pulling up raises peagNo,
 * and both then call getData, whose body is empty. As a result, a pull changes only the page
 * counter and the list mode.
 */
package com.taltevio.app.framge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.util.MyUtils;

public class OtherRecommendRebateFragment extends BaseFramge{
    private View mLayout;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    private int peagNo = 1;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            mLayout = inflater.inflate(R.layout.my_rebate_fragment, container, false);
            initUI();
        }
        return mLayout;
    }

    /**
     * Unlike the loading fragments, nothing here steps peagNo back or resets it at a last page, so
     * each pull-up keeps raising it.
     */
    private void initUI() {
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        } else {
            loadAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {

    }


    class LoadAdapter extends BaseAdapter {

        /**
         * With a count of 0 the list shows no rows, so getView is not called.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_record, null);
            TextView tvRecord = (TextView) MyUtils.getViewFromVH(view, R.id.tv_record);
            TextView record_time = (TextView) MyUtils.getViewFromVH(view, R.id.tv_time);
            return view;
        }
    }


}
