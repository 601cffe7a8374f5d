/*
 * Public-field holder for one comment record, with text, time, user and order ids, several double
 * grades and a list of attached pictures.
 */
package com.taltevio.app.bean;

import java.util.List;

public class GetAllComment {
    public String commentTime;
    public String content;
    public double describeGrade;
    public double emsGrade;
    public String id;
    public String name;
    public String nickname;


    public String orderId;
    public String pic;
    public String sellerWareId;
    public double serviceGrade;
    public double shipGrade;
    public String userId;

    /**
     * commPic has no initializer, so it is null until assigned and needs a null check before
     * iterating.
     */
    public List<CommPic> commPic;

    public double wareGrade;

    /**
     * Non-static inner class, so creating one in code needs an enclosing GetAllComment instance.
     */
    public class CommPic {
        public String commentId;
        public String id;
        public String pic;
        public String thumbnail;
    }
}
