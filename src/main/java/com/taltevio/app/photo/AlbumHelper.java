/*
 * Reads every image row from external MediaStore and groups the file paths by bucket id into
 * ImageBucket objects that hold a name, a path list and a count. One shared instance keeps the
 * ContentResolver from the first init call. getImagesBucketList must come after init, or it
 * returns an empty list.
 */
package com.taltevio.app.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册帮助类：reads the device's pictures from MediaStore.Images and groups them into albums
 * (buckets), newest pictures first.
 */
public class AlbumHelper {

    /**
     * Created on the first getHelper call and kept for the life of the process, together with its
     * resolver.
     */
    private static AlbumHelper instance;
    private ContentResolver cr;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls keep the resolver already held, whatever
     * context they pass.
     */
    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * 得到相册列表; empty when init has not run or the query gives nothing.
     */
    public List<ImageBucket> getImagesBucketList() {
        // Insertion order keeps albums in the order their first row is met. With newest-first
        // rows, the album with the newest picture comes first, and each album's list stays newest
        // first. For example, rows A in X, B in Y, C in X give X:[A,C] then Y:[B].
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        if (cr == null) {
            return new ArrayList<ImageBucket>();
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return new ArrayList<ImageBucket>();
        }
        try {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows without a path are skipped, so they add neither an item nor a count.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucketId = cursor.getString(bucketIdColumn);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    // An album's name is taken from the first row met for its bucket id.
                    bucket.bucketName = cursor.getString(bucketNameColumn);
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imagePath = path;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
