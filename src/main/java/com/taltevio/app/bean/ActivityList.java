/*
 * Serializable holder for two strings, a background picture value and a title, read and written
 * only through their accessors.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class ActivityList implements Serializable{
    private String favBackPic ;
    private String title ;

    public String getFavBackPic() {
        return favBackPic;
    }

    public void setFavBackPic(String favBackPic) {
        this.favBackPic = favBackPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
