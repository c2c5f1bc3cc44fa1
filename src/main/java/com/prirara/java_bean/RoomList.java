/*
 * Holds one list-of-courses result: an envelope of success flag, message, code and an untyped obj,
 * plus attributes that carry a total count and a list of course entries. The classes have no
 * logic. Values go in through setters and come back unchanged through getters, with no checks on
 * range, null or consistency. The two static nested classes form the path attributes → coursesList
 * → each course, and each level can be null on its own.
 */
package com.prirara.java_bean;

import java.util.List;

/**
 * 课程列表bean类
 */
public class RoomList {

    /**
     * A primitive, so it reads false until setSuccess runs; an unset flag and an explicit false
     * cannot be told apart.
     */
    private boolean success;
    private String msg;
    /**
     * Declared as Object, so it holds whatever was assigned, or null. Callers must check the
     * runtime type before casting, or a wrong cast throws ClassCastException.
     */
    private Object obj;
    private String code;
    /**
     * Null until setAttributes runs, so a chained call such as getAttributes().getCoursesList()
     * throws NullPointerException in that state; check each level.
     */
    private AttributesBean attributes;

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

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    /**
     * Static nested, so it can be created without a RoomList instance. No code keeps totalcount in
     * step with the list, so totalcount may differ from coursesList.size(), for example 50 in
     * total with 10 entries held.
     */
    public static class AttributesBean {

        private int totalcount;
        /**
         * Null until set, so a missing list and an empty list are different states for callers.
         */
        private List<CoursesListBean> coursesList;

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        /**
         * Returns the stored list reference itself, so adding or removing entries through it
         * changes this bean's list.
         */
        public List<CoursesListBean> getCoursesList() {
            return coursesList;
        }

        public void setCoursesList(List<CoursesListBean> coursesList) {
            this.coursesList = coursesList;
        }

        /**
         * One course entry. All state is in plain fields, with no validation and no derived
         * values.
         */
        public static class CoursesListBean {

            /**
             * Field names keep the underscore form, and the accessor names follow them, as in
             * getCourse_id. Renaming a field or accessor changes the property name seen by
             * anything that binds by name.
             */
            private String course_id;
            /**
             * This field and the int flags and codes below (selected, special, delete, state, buy)
             * accept any int; nothing here limits them to 0 or 1 or to a fixed set.
             */
            private int course_type;
            private String course_title;
            private String course_image;
            private String course_detail;
            private int course_is_selected;
            private int course_is_special;
            private int course_is_delete;
            private int course_times;
            /**
             * Kept as long, so values above 2,147,483,647 fit without overflow; course_start_time
             * is stored the same way.
             */
            private long course_create_time;
            private String course_create_user;
            private String course_create_userid;
            /**
             * This and the other Object-typed fields carry no declared type. A reader gets null
             * when unset and must check the runtime type before casting.
             */
            private Object course_update_detail;
            private Object course_min_image;
            private Object course_sort;
            private String user_id;
            private Object course_content;
            private String room_id;
            private long course_start_time;
            private int course_state;
            /**
             * A primitive double, so an unset price reads 0.0, the same as an explicit zero.
             * Decimal amounts such as 0.1 are held as the nearest binary value, so compare them
             * with care.
             */
            private double course_price;
            private int course_is_buy;
            private Object course_password;
            private Object course_upperNumber;

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public int getCourse_type() {
                return course_type;
            }

            public void setCourse_type(int course_type) {
                this.course_type = course_type;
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

            public String getCourse_detail() {
                return course_detail;
            }

            public void setCourse_detail(String course_detail) {
                this.course_detail = course_detail;
            }

            public int getCourse_is_selected() {
                return course_is_selected;
            }

            public void setCourse_is_selected(int course_is_selected) {
                this.course_is_selected = course_is_selected;
            }

            public int getCourse_is_special() {
                return course_is_special;
            }

            public void setCourse_is_special(int course_is_special) {
                this.course_is_special = course_is_special;
            }

            public int getCourse_is_delete() {
                return course_is_delete;
            }

            public void setCourse_is_delete(int course_is_delete) {
                this.course_is_delete = course_is_delete;
            }

            public int getCourse_times() {
                return course_times;
            }

            public void setCourse_times(int course_times) {
                this.course_times = course_times;
            }

            public long getCourse_create_time() {
                return course_create_time;
            }

            public void setCourse_create_time(long course_create_time) {
                this.course_create_time = course_create_time;
            }

            public String getCourse_create_user() {
                return course_create_user;
            }

            public void setCourse_create_user(String course_create_user) {
                this.course_create_user = course_create_user;
            }

            public String getCourse_create_userid() {
                return course_create_userid;
            }

            public void setCourse_create_userid(String course_create_userid) {
                this.course_create_userid = course_create_userid;
            }

            public Object getCourse_update_detail() {
                return course_update_detail;
            }

            public void setCourse_update_detail(Object course_update_detail) {
                this.course_update_detail = course_update_detail;
            }

            public Object getCourse_min_image() {
                return course_min_image;
            }

            public void setCourse_min_image(Object course_min_image) {
                this.course_min_image = course_min_image;
            }

            public Object getCourse_sort() {
                return course_sort;
            }

            public void setCourse_sort(Object course_sort) {
                this.course_sort = course_sort;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public Object getCourse_content() {
                return course_content;
            }

            public void setCourse_content(Object course_content) {
                this.course_content = course_content;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public long getCourse_start_time() {
                return course_start_time;
            }

            public void setCourse_start_time(long course_start_time) {
                this.course_start_time = course_start_time;
            }

            public int getCourse_state() {
                return course_state;
            }

            public void setCourse_state(int course_state) {
                this.course_state = course_state;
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

            public Object getCourse_password() {
                return course_password;
            }

            public void setCourse_password(Object course_password) {
                this.course_password = course_password;
            }

            public Object getCourse_upperNumber() {
                return course_upperNumber;
            }

            public void setCourse_upperNumber(Object course_upperNumber) {
                this.course_upperNumber = course_upperNumber;
            }
        }
    }
}
