/*
 * Fills a grid with square thumbnails from one of two sources. The first constructor leaves type
 * at 0 and reads "thumbnail" strings from a JSONArray. The second takes a type and a list of
 * comment pictures. In list mode, tapping a cell opens ImagePagerActivity with the URLs of all
 * pictures and the tapped index. ViewHolder caches the image view, and the view's tag remembers
 * the last thumbnail loaded so a recycled cell skips reloading the same image.
 */
package com.taltevio.app.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.UILUBtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PicsAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * A value of 0 selects JSONArray mode; any other value reads from list.
     */
    int type;
    private JSONArray jsonArray;

    public PicsAdapter(Context context, JSONArray array) {
        this.context = context;
        this.jsonArray = array;
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
    }

    List<Object> list;

    public PicsAdapter(Context context, int i, List<Object> gpl) {
        this.context = context;
        type = i;
        list = gpl;
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
    }

    @Override
    public int getCount() {
        // The count comes from whichever source type selects.
        if (type == 0)
            return jsonArray.length();
        return list.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_imageview, null);
            holder = new ViewHolder();
            holder.iv_simple = (ImageView) convertView.findViewById(R.id.iv_simple);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each time a cell is bound, its height is set to one third of the screen width minus
        // 13dp.
        holder.iv_simple.getLayoutParams().height = AOneApplication.getScreenWidth() / 3 - AOneApplication.dip2px(context, 13);
        try {
            if (type == 0) {
                // The thumbnail name is compared with the tag of the recycled view. The image is
                // loaded only when the name differs, and the new name is then stored as the tag.
                if (!jsonArray.getJSONObject(position).getString("thumbnail").equals(holder.iv_simple.getTag())) {
                    UILUBtils.displayImage(context, "http://images.example:8118/upload/" + jsonArray.getJSONObject(position).getString("thumbnail"), holder.iv_simple, 2);
                    holder.iv_simple.setTag(jsonArray.getJSONObject(position).getString("thumbnail"));
                }
            } else {
                Object object = list.get(position);
                // Items that are not CommPic are drawn without loading an image.
                if (object instanceof GetAllComment.CommPic) {
                    GetAllComment.CommPic product1 = (GetAllComment.CommPic) object;
                    if (!product1.thumbnail.equals(holder.iv_simple.getTag())) {
                        UILUBtils.displayImage(context, "http://images.example:8118/upload/" + product1.thumbnail, holder.iv_simple, 2);
                        holder.iv_simple.setTag(product1.thumbnail);
                    }
                }
                // The URL list is rebuilt for every bound cell and assumes every item is a
                // CommPic, because each one is cast.
                final String[] urls = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    urls[i] = "http://images.example:8118/upload/" + ((GetAllComment.CommPic) list.get(i)).thumbnail;
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls",
                                urls);
                        // The pager receives the tapped position as an index into urls, so it
                        // opens on that image.
                        intent.putExtra("image_index",
                                position);
                        context.startActivity(intent);
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON error, such as a missing "thumbnail" key, is only logged, and the cell is
            // returned without an image update.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_simple;
    }

}
