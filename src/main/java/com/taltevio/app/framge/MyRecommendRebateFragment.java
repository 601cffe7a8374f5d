/*
 * Sets up the same rebate layout and pull-to-refresh list as the rebate list screen and caches the
 * inflated view across onCreateView calls. Pull-down resets peagNo to 1 and pull-up raises it
 * before each calls getData, whose body is empty. The adapter's getCount returns 0, so the list
 * draws no rows.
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

public class MyRecommendRebateFragment extends BaseFramge {
    private View mLayout;
    private int peagNo=1;
    private int pageSize=10;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached layout skips initUI, so the listener and adapter are set up once
        // per fragment instance.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        mLayout = inflater.inflate(R.layout.my_rebate_fragment, container, false);
        initUI();
        return mLayout;
    }
    private void initUI(){
        mListView=(PullToRefreshListView) mLayout.findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase arg0) {
                // Puts pull-up back on; nothing in this class switches it off.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase arg0) {
                // Nothing here lowers peagNo, so each pull-up keeps raising it.
                peagNo++;
                getData();
            }

        });
        // On the first and only initUI run loadAdapter is null, so the adapter is created and
        // attached here.
        if(loadAdapter==null){
            loadAdapter=new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        }else {
            loadAdapter.notifyDataSetChanged();
        }
    }
    private void getData(){

    }

    class LoadAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // With a count of 0 the list never asks for items, so getItem and getView are not
            // reached through it.
            return 0;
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
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Uses the item_record row layout and looks up tv_record and tv_time without setting
            // any text on them.
            View vh =getActivity().getLayoutInflater().inflate(R.layout.item_record, null);
            TextView tv_record=(TextView) MyUtils.getViewFromVH(vh, R.id.tv_record);
            TextView tv_time=(TextView) MyUtils.getViewFromVH(vh, R.id.tv_time);

            return vh;
        }
    }
}
