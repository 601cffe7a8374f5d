package com.taltevio.app.photo;

import java.io.Serializable;

/**
 * 相册中的一张图片 (passed to Addpic_Activity inside a Serializable list).
 */
public class ImageItem implements Serializable {

    /**
     * 图片文件的路径
     */
    public String imagePath;
}
