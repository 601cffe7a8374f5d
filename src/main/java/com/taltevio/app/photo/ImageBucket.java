package com.taltevio.app.photo;

import java.util.List;

/**
 * 文 件 名: ImageBucket
 */
public class ImageBucket {
    /**
     * Shown as the photo count as-is, independent of imageList's size.
     */
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
