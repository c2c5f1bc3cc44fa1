/*
 * Holder for a list result whose obj is a List of ObjBean course records, each with a string id,
 * title and image, a long start time, and int, double and int fields. Apart from obj, the shape
 * matches PublicModle, but the class is independent of it. No method filters, sorts or converts
 * anything; values come back exactly as set.
 */
package com.prirara.java_bean;

import java.util.List;

public class HistoryBeen {
    private boolean success;
    private String msg;
    /**
     * Null until set; a null list and an empty list are different states that callers have to
     * handle separately.
     */
    private List<ObjBean> obj;
    private String code;
    private Object attributes;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }

    public static class ObjBean {
        private String course_id;
        private String course_title;
        private String course_image;
        /**
         * A long start time that reads back as 0 when unset; this class does not fix its unit.
         */
        private long course_start_time;
        private int course_times;
        /**
         * A double, so a decimal such as 0.1 is held as the nearest binary value rather than
         * exactly.
         */
        private double course_price;
        /**
         * A plain int with default 0; nothing here restricts it to particular values.
         */
        private int course_is_buy;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getCourse_image() {
            return course_image;
        }

        public void setCourse_image(String course_image) {
            this.course_image = course_image;
        }

        public long getCourse_start_time() {
            return course_start_time;
        }

        public void setCourse_start_time(long course_start_time) {
            this.course_start_time = course_start_time;
        }

        public int getCourse_times() {
            return course_times;
        }

        public void setCourse_times(int course_times) {
            this.course_times = course_times;
        }

        public double getCourse_price() {
            return course_price;
        }

        public void setCourse_price(double course_price) {
            this.course_price = course_price;
        }

        public int getCourse_is_buy() {
            return course_is_buy;
        }

        public void setCourse_is_buy(int course_is_buy) {
            this.course_is_buy = course_is_buy;
        }
    }
}
