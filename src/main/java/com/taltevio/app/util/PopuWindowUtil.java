/*
 * Builds a focusable, full-width popup that lists choices under the fixed title "开票类型" and reports
 * the one tapped. creatPop inflates the layout, fills its ListView through CommonAdatpter, and
 * makes both the cancel text and item taps dismiss the popup. The caller still has to show it.
 * Only String items are displayed and reported; other objects give blank rows and silent taps.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevio.app.R;

import java.util.List;


public class PopuWindowUtil {

    public PopupWindow creatPop(Context context, List<Object> list,DialogUtil.ResultListener listner){
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_tick_type, null);
        // The final true makes the window focusable, so it takes key focus while showing.
        PopupWindow   popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) convertView.findViewById(R.id.listview);
        TextView tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText("开票类型");
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        listView.setAdapter(new CommonAdatpter(context,list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The popup is dismissed before the callback, and it closes on every tap even when
                // nothing is reported.
                popupWindow.dismiss();
                Object str=list.get(arg2);
                if (listner != null) {
                    if(str instanceof String){
                        listner.result(String.valueOf(str));
                    }

                }

            }
        });

        // A non-null background is set because PopupWindow on older Android versions needs one for
        // outside touches and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);

        return popupWindow;
    }
    class CommonAdatpter extends BaseAdapter {

        Context context;
        List<Object> list;


        public CommonAdatpter(Context context, List<Object> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is ignored. getViewFromVH
            // then finds tv_name inside that fresh row.
            view = LayoutInflater.from(context).inflate(R.layout.item_agment, null);
            TextView textView = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);

            Object ob= list.get(i);
            if(ob instanceof String){
                textView.setText(String.valueOf(ob));
            }

            return view;
        }

    }
}
