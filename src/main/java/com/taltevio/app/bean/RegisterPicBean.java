/*
 * One uploaded picture record with an id, a picture value, its address and a type code,
 * Serializable so it can travel inside SalesManDetails.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 门店图片 type 1 门店照、2 营业执照、3 食品经营许可证；业务员图片 type 1 正面、2 反面
 */
public class RegisterPicBean implements Serializable {
    private String id;
    private String pic;
    private String picAddress;
    /**
     * type is an int defaulting to 0 when unset, a value outside the codes the class comment
     * lists.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
