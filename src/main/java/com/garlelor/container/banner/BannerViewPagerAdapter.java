/*
 * Supplies one image page per BannerItemData to a ViewPager. The constructor picks image display
 * options by num, and these differ only in the placeholder shown while loading and on failure.
 * instantiateItem builds the view and starts a load through the Universal Image Loader singleton.
 * It also wires a click that forwards the item's detail URL and position to
 * OnStartDetailActivityListener. Each page's view is its own key object, which destroyItem and
 * isViewFromObject rely on.
 */
package com.garlelor.container.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.garlelor.commit_library.R;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
    private Context context = null;
    private List<BannerItemData> datas = null;
    private DisplayImageOptions optionsOnDisk = null;
    private OnStartDetailActivityListener onStartDetailActivityListener = null;
    /**
     * Chooses the view class in instantiateItem: 1 builds a ZQImageViewRoundOval stretched with
     * FIT_XY, and any other value builds a center-cropped ImageView.
     */
    private int type = 0;

    //num用来判断加载什么图片的

    public BannerViewPagerAdapter(Context context, List<BannerItemData> datas,
                                  OnStartDetailActivityListener startListener, int num, int type) {
        this.type = type;
        this.context = context;
        this.datas = datas;
        this.type = type;
        onStartDetailActivityListener = startListener;
        // A num other than 0, 1 or 2 leaves optionsOnDisk null.
        if(num==0){
            // RGB_565 decodes at two bytes per pixel with no alpha channel, half the memory of
            // ARGB_8888.
            optionsOnDisk = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的缩放效果
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)// 设置是否启用内存缓存
                    .cacheOnDisc(true)// 设置是否启用硬盘缓存
                    .displayer(new SimpleBitmapDisplayer())// 设置显示方式
                    .showImageOnLoading(R.mipmap.bandefault)// 设置加载时候显示的图片
                    .showImageOnFail(R.mipmap.bandefault)// 设置加载失败的时候显示的图片
                    .build();
        }else if(num==1){
            optionsOnDisk = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的缩放效果
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)// 设置是否启用内存缓存
                    .cacheOnDisc(true)// 设置是否启用硬盘缓存
                    .displayer(new SimpleBitmapDisplayer())// 设置显示方式
                    .showImageOnLoading(R.mipmap.leibielun)// 设置加载时候显示的图片
                    .showImageOnFail(R.mipmap.leibielun)// 设置加载失败的时候显示的图片
                    .build();
        }else if(num==2){
            optionsOnDisk = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的缩放效果
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)// 设置是否启用内存缓存
                    .cacheOnDisc(true)// 设置是否启用硬盘缓存
                    .displayer(new SimpleBitmapDisplayer())// 设置显示方式
                    .showImageOnLoading(R.mipmap.shangpinlun)// 设置加载时候显示的图片
                    .showImageOnFail(R.mipmap.shangpinlun)// 设置加载失败的时候显示的图片
                    .build();
        }
    }

    private void startDetailActivity(String url, int index) {
        // Clicks are dropped when no listener was passed to the constructor.
        if (onStartDetailActivityListener != null) {
            onStartDetailActivityListener.onStartDetailActivity(url, index);
        }
    }

    /**
     * Removes the view that instantiateItem added and returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than an exception.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view it added as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position comes from the pager and must lie in 0..getCount()-1, or get throws.
        final BannerItemData elem = datas.get(position);
        if (type == 1) {
            final ZQImageViewRoundOval image = new ZQImageViewRoundOval(
                    container.getContext());
            image.setType(1);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (elem != null) {
                        // Passes the adapter position captured when the page was created, not the
                        // pager's current item.
                        startDetailActivity(elem.getDetailUrl(), position);
                    }
                }
            });

            String url = elem.getImgUrl();

            // An exception while starting the load is only printed, so the view is still added and
            // returned.
            try {
                ImageLoader.getInstance().displayImage(url, image, optionsOnDisk);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page must be in the container before it is returned, or the pager has nothing to
            // show for this position.
            container.addView(image);
            return image;
        } else {
            final ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (elem != null) {
                        startDetailActivity(elem.getDetailUrl(), position);
                    }
                }
            });

            String url = elem.getImgUrl();

            try {
                ImageLoader.getInstance().displayImage(url, image, optionsOnDisk);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent each time a non-type-1 page is created, including when pages are recreated as
            // the user swipes, to any receiver registered for this action.
            Intent intent = new Intent("com.taltevio.refresh");
            context.sendBroadcast(intent);

            container.addView(image);

            return image;
        }
    }

    /**
     * Receives the item's detail URL and its adapter position when a banner page is tapped.
     */
    public static interface OnStartDetailActivityListener {
        public void onStartDetailActivity(String url, int index);
    }
}
