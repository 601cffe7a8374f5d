/*
 * Holds an article's int id, title, picture address and memo text, with plain getters and setters.
 */
package com.taltevio.app.bean;

/**
 * 美文
 */
public class LifeBean {
    /**
     * id is an int and reads 0 until set.
     */
    private int id;
    private String title;
    private String pic;
    private String memo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
