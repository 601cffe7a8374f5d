/*
 * Grid adapter for one album's images. The selection is held in the static list Constans.current,
 * not in the adapter, so marks made in one album still show when another album's grid is built.
 * The constructor takes over the grid's item clicks. select toggles a path and calls
 * notifyDataSetChanged, and getView checks Constans.current for each cell to choose the mark
 * image. Cells are built in code and reused through the Holder kept as the cell's tag.
 */
package com.taltevio.app.photo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.taltevio.app.R;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ToastUtils;

import java.util.List;

/**
 * 相册中图片的适配器：square thumbnails with a check mark. A tap on a picture adds its path to or
 * removes it from Constans.current, at most Constans.select_pic_size paths.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Activity act;
    private List<ImageItem> dataList;
    private GridView gridView;

    public ImageGridAdapter(Activity act, List<ImageItem> list, GridView gridView) {
        this.act = act;
        this.dataList = list;
        this.gridView = gridView;
        // This replaces any item click listener the grid already had.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    /**
     * 选中或取消选中一张图片
     */
    private void select(int position) {
        String path = dataList.get(position).imagePath;
        // A chosen path can always be removed, while a new one is added only below the limit. With
        // a limit of 9 and 9 chosen, tapping a chosen picture leaves 8, but tapping an unchosen
        // one shows the toast and changes nothing.
        if (Constans.current.contains(path)) {
            Constans.current.remove(path);
        } else if (Constans.current.size() >= Constans.select_pic_size) {
            ToastUtils.showCustomToast(act, "最多选择" + Constans.select_pic_size + "张图片");
            // Nothing changed, so the redraw is skipped.
            return;
        } else {
            Constans.current.add(path);
        }
        // Redraws the visible cells so each mark matches Constans.current again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; getItem and getView assume a non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        ImageView iv;
        ImageView selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The height is set only when a cell is created, so reused cells keep the size they were
        // built with.
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(act);
            // 正方形格子: the column width, or a third of the screen before the grid is laid out
            int size = gridView.getColumnWidth();
            if (size <= 0) {
                size = act.getResources().getDisplayMetrics().widthPixels / 3;
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new Holder();
            holder.iv = new ImageView(act);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.selected = new ImageView(act);
            // The mark's padding is a twentieth of the cell size, for example 18 px in a 360 px
            // cell.
            int padding = size / 20;
            holder.selected.setPadding(padding, padding, padding, padding);
            cell.addView(holder.selected, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        String path = dataList.get(position).imagePath;
        ILUtil.getImageLoder().displayImage("file://" + path, holder.iv, ILUtil.getOptionsSquere());
        holder.selected.setImageResource(Constans.current.contains(path) ? R.mipmap.onselect : R.mipmap.unselect);
        return convertView;
    }
}
