/*
 * Lists photo albums, given as ImageBucket objects, with a thumbnail, album name and photo count
 * in each row. Rows are recycled through a Holder stored in the view's tag. Thumbnails load
 * through the shared ImageLoader and square display options taken from ILUtil. refreshAD swaps in
 * a new list and redraws the list.
 */
package com.taltevio.app.photo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.tool.ILUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表适配器
 */
public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    Activity act;
    /**
     * 图片数据
     */
    List<ImageBucket> dataList;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        this.dataList = list;
        imageLoder = com.taltevio.app.tool.ILUtil.getImageLoder();
        options = com.taltevio.app.tool.ILUtil.getOptionsSquere();

    }

    /**
     * First empties the previously held list object, which a caller may still reference, and then
     * points the adapter at the given list.
     */
    public void refreshAD(List<ImageBucket> list) {
        dataList.clear();
        dataList = list;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so callers must read items from their own copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        private ImageView iv;
        private TextView name;
        private TextView count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(act, R.layout.item_image_bucket, null);
            holder.iv = (ImageView) view.findViewById(R.id.image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        ImageBucket item = dataList.get(position);
        holder.count.setText("照片数量:"+item.count);
        holder.name.setText("相册名称:"+item.bucketName);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).imagePath;
            holder.iv.setTag(thumbPath);
            imageLoder.displayImage("file://"+thumbPath,holder.iv,options);
        } else {
            // The bitmap is cleared so a recycled row does not show another album's thumbnail when
            // this album is empty.
            holder.iv.setImageBitmap(null);
            Log.e(TAG, "no images in bucket " + item.bucketName);
        }
        return view;
    }

}
