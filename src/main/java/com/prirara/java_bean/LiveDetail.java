/*
 * Models one nested record tree: the outer object carries a success flag, message, code and
 * untyped attributes, and its ObjBean groups a course record, two user records of the same shape,
 * a count, a boolean and a list of guest records. Data moves only through getters and setters that
 * store and return references unchanged, with no validation, copying or cross-field rule, so the
 * order of calls never matters. Every nested type is static, so each piece can be built on its own
 * and attached afterwards; unset references read back as null and unset numbers as 0.
 */
package com.prirara.java_bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class and each nested bean class declare Serializable, so an instance can be written with
 * ObjectOutputStream with its payload, as long as the Object-typed fields hold serializable values.
 */
public class LiveDetail implements Serializable {

    /**
     * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from
     * each class's members; adding, removing or retyping a field changes it, and bytes written
     * before the change then fail to deserialize with InvalidClassException.
     */
    private boolean success;
    private String msg;
    /**
     * Default null: a response built without setObj has no payload, so getObj().getCourse() throws
     * NullPointerException.
     */
    private ObjBean obj;
    private String code;
    /**
     * Typed as Object, so any value or null fits; readers must check the runtime type with
     * instanceof before casting to avoid a ClassCastException.
     */
    private Object attributes;

    /**
     * Boolean getter with the is prefix, so JavaBeans introspection names the property success; a
     * fresh instance reports false until setSuccess(true) is called.
     */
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

    public ObjBean getObj() {
        return obj;
    }

    /**
     * Keeps the caller's ObjBean by reference, so edits made to it afterwards are visible through
     * getObj; passing null detaches the whole payload.
     */
    public void setObj(ObjBean obj) {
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

    /**
     * Static, so it can be created and serialized without an enclosing LiveDetail; serializing a
     * LiveDetail writes this object and, through it, every nested bean it references.
     */
    public static class ObjBean implements Serializable {

        /**
         * Null until setCourse is called; code reading getCourse().getCourse_title() must check
         * for null first or get a NullPointerException.
         */
        private CourseBean course;
        private CourseUserInfoBean courseUserInfo;
        /**
         * courseUserInfo and wxUserInfo have identical field lists but distinct declared types, so
         * each setter accepts only its own bean class.
         */
        private WxUserInfoBean wxUserInfo;
        /**
         * Primitive int and boolean fields cannot hold null, so a count or status never set reads
         * as 0 or false, the same as one explicitly set to those values.
         */
        private int coursedetailcount;
        private boolean subscristatus;
        /**
         * Serializing this field also needs the List implementation itself to be serializable, as
         * ArrayList and LinkedList are. A null list and an empty list are distinct states, so code
         * iterating getGuest must handle null first.
         */
        private List<GuestBean> guest;

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public CourseUserInfoBean getCourseUserInfo() {
            return courseUserInfo;
        }

        public void setCourseUserInfo(CourseUserInfoBean courseUserInfo) {
            this.courseUserInfo = courseUserInfo;
        }

        public WxUserInfoBean getWxUserInfo() {
            return wxUserInfo;
        }

        public void setWxUserInfo(WxUserInfoBean wxUserInfo) {
            this.wxUserInfo = wxUserInfo;
        }

        public int getCoursedetailcount() {
            return coursedetailcount;
        }

        public void setCoursedetailcount(int coursedetailcount) {
            this.coursedetailcount = coursedetailcount;
        }

        /**
         * Named isSubscristatus, so introspection reports the property subscristatus, spelled as
         * the field is.
         */
        public boolean isSubscristatus() {
            return subscristatus;
        }

        public void setSubscristatus(boolean subscristatus) {
            this.subscristatus = subscristatus;
        }

        /**
         * Returns the stored list itself, so a caller adding or removing guests changes this
         * bean's contents directly.
         */
        public List<GuestBean> getGuest() {
            return guest;
        }

        /**
         * Stores the list reference; the caller and this bean then share one list, and later
         * changes on either side are seen by both.
         */
        public void setGuest(List<GuestBean> guest) {
            this.guest = guest;
        }

        /**
         * Holds one course record; its only links to other beans are plain string fields such as
         * user_id and room_id, which nothing in this class checks against any other object.
         */
        public static class CourseBean implements Serializable {

            private String course_id;
            /**
             * The int flag and state fields in this class carry no enumeration or range check, so
             * any int, negatives included, is stored as given.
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
             * Long fields hold values past the int range; narrowing one to int with a cast would
             * silently wrap for anything above 2147483647.
             */
            private long course_create_time;
            private String course_create_user;
            private String course_create_userid;
            /**
             * Object-typed fields carry no declared type, so the stored runtime class depends on
             * whoever calls the setter; casting without an instanceof test can throw
             * ClassCastException.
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
             * A double cannot represent most decimal fractions exactly; for example 0.1 + 0.2
             * evaluates to 0.30000000000000004, so comparing prices with == can fail.
             */
            private double course_price;
            private int course_is_buy;
            private String course_password;
            private Object course_upperNumber;

            /**
             * Getter names keep the field's underscore, so JavaBeans introspection lowers the
             * first letter of Course_id and reports the property course_id, matching the field
             * name.
             */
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

            /**
             * Returns the stored Object without conversion; when it holds a Map or List, the
             * caller gets that same instance, and edits to it change this bean.
             */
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

            /**
             * The parameter is a long, so an int argument widens without loss, while a double
             * argument needs an explicit cast that drops the fraction.
             */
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

            /**
             * Accepts any double, including negative values and NaN; no range check is made.
             */
            public void setCourse_price(double course_price) {
                this.course_price = course_price;
            }

            public int getCourse_is_buy() {
                return course_is_buy;
            }

            public void setCourse_is_buy(int course_is_buy) {
                this.course_is_buy = course_is_buy;
            }

            public String getCourse_password() {
                return course_password;
            }

            public void setCourse_password(String course_password) {
                this.course_password = course_password;
            }

            /**
             * Introspection derives course_upperNumber from this name, keeping the inner capital
             * N, so a property lookup must use that exact casing.
             */
            public Object getCourse_upperNumber() {
                return course_upperNumber;
            }

            /**
             * Stores any Object or null; the declared type puts no limit on what is kept.
             */
            public void setCourse_upperNumber(Object course_upperNumber) {
                this.course_upperNumber = course_upperNumber;
            }
        }

        /**
         * Declares the same twenty fields as WxUserInfoBean but is a separate type, so an instance
         * of one cannot be assigned or cast to the other; values must be copied field by field.
         */
        public static class CourseUserInfoBean implements Serializable {

            private String user_id;
            private String user_name;
            private String user_phone;
            private Object user_real_name;
            private String user_password;
            private String user_weixin_unionid;
            private Object user_reg_channel;
            private String user_head_pic;
            private int user_type;
            private Object user_content;
            /**
             * Unset, this long reads as 0, which cannot be told apart from an explicit 0.
             */
            private long user_create_time;
            private int user_is_delete;
            private Object user_invite_code;
            private String user_myinvite_code;
            private Object user_pay_time;
            private Object user_days;
            private Object user_reset_time;
            private Object user_identity;
            private Object user_tearch_id;
            private String user_weixin_openid;

            /**
             * As in the outer bean, accessor names keep the underscore, so introspection reports
             * property names equal to the field names, such as user_id.
             */
            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }

            /**
             * user_real_name is Object-typed while user_name is a String, so reading both as text
             * needs a type test on this one.
             */
            public Object getUser_real_name() {
                return user_real_name;
            }

            public void setUser_real_name(Object user_real_name) {
                this.user_real_name = user_real_name;
            }

            public String getUser_password() {
                return user_password;
            }

            public void setUser_password(String user_password) {
                this.user_password = user_password;
            }

            public String getUser_weixin_unionid() {
                return user_weixin_unionid;
            }

            public void setUser_weixin_unionid(String user_weixin_unionid) {
                this.user_weixin_unionid = user_weixin_unionid;
            }

            public Object getUser_reg_channel() {
                return user_reg_channel;
            }

            public void setUser_reg_channel(Object user_reg_channel) {
                this.user_reg_channel = user_reg_channel;
            }

            public String getUser_head_pic() {
                return user_head_pic;
            }

            public void setUser_head_pic(String user_head_pic) {
                this.user_head_pic = user_head_pic;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public Object getUser_content() {
                return user_content;
            }

            public void setUser_content(Object user_content) {
                this.user_content = user_content;
            }

            public long getUser_create_time() {
                return user_create_time;
            }

            public void setUser_create_time(long user_create_time) {
                this.user_create_time = user_create_time;
            }

            public int getUser_is_delete() {
                return user_is_delete;
            }

            public void setUser_is_delete(int user_is_delete) {
                this.user_is_delete = user_is_delete;
            }

            public Object getUser_invite_code() {
                return user_invite_code;
            }

            public void setUser_invite_code(Object user_invite_code) {
                this.user_invite_code = user_invite_code;
            }

            public String getUser_myinvite_code() {
                return user_myinvite_code;
            }

            public void setUser_myinvite_code(String user_myinvite_code) {
                this.user_myinvite_code = user_myinvite_code;
            }

            public Object getUser_pay_time() {
                return user_pay_time;
            }

            public void setUser_pay_time(Object user_pay_time) {
                this.user_pay_time = user_pay_time;
            }

            public Object getUser_days() {
                return user_days;
            }

            public void setUser_days(Object user_days) {
                this.user_days = user_days;
            }

            public Object getUser_reset_time() {
                return user_reset_time;
            }

            public void setUser_reset_time(Object user_reset_time) {
                this.user_reset_time = user_reset_time;
            }

            public Object getUser_identity() {
                return user_identity;
            }

            public void setUser_identity(Object user_identity) {
                this.user_identity = user_identity;
            }

            public Object getUser_tearch_id() {
                return user_tearch_id;
            }

            public void setUser_tearch_id(Object user_tearch_id) {
                this.user_tearch_id = user_tearch_id;
            }

            public String getUser_weixin_openid() {
                return user_weixin_openid;
            }

            public void setUser_weixin_openid(String user_weixin_openid) {
                this.user_weixin_openid = user_weixin_openid;
            }
        }

        /**
         * Same shape as CourseUserInfoBean; ObjBean keeps one of each in separate fields, so
         * setting one never changes the other.
         */
        public static class WxUserInfoBean implements Serializable {

            private String user_id;
            private String user_name;
            private String user_phone;
            private Object user_real_name;
            private String user_password;
            private String user_weixin_unionid;
            private Object user_reg_channel;
            private String user_head_pic;
            private int user_type;
            private Object user_content;
            private long user_create_time;
            private int user_is_delete;
            private Object user_invite_code;
            private String user_myinvite_code;
            private Object user_pay_time;
            private Object user_days;
            private Object user_reset_time;
            private Object user_identity;
            private Object user_tearch_id;
            private String user_weixin_openid;

            /**
             * Accessors mirror CourseUserInfoBean one for one, so code that copies values between
             * the two types must be updated whenever either class gains or loses a field.
             */
            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }

            public Object getUser_real_name() {
                return user_real_name;
            }

            public void setUser_real_name(Object user_real_name) {
                this.user_real_name = user_real_name;
            }

            public String getUser_password() {
                return user_password;
            }

            public void setUser_password(String user_password) {
                this.user_password = user_password;
            }

            public String getUser_weixin_unionid() {
                return user_weixin_unionid;
            }

            public void setUser_weixin_unionid(String user_weixin_unionid) {
                this.user_weixin_unionid = user_weixin_unionid;
            }

            public Object getUser_reg_channel() {
                return user_reg_channel;
            }

            public void setUser_reg_channel(Object user_reg_channel) {
                this.user_reg_channel = user_reg_channel;
            }

            public String getUser_head_pic() {
                return user_head_pic;
            }

            public void setUser_head_pic(String user_head_pic) {
                this.user_head_pic = user_head_pic;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public Object getUser_content() {
                return user_content;
            }

            public void setUser_content(Object user_content) {
                this.user_content = user_content;
            }

            public long getUser_create_time() {
                return user_create_time;
            }

            public void setUser_create_time(long user_create_time) {
                this.user_create_time = user_create_time;
            }

            public int getUser_is_delete() {
                return user_is_delete;
            }

            public void setUser_is_delete(int user_is_delete) {
                this.user_is_delete = user_is_delete;
            }

            public Object getUser_invite_code() {
                return user_invite_code;
            }

            public void setUser_invite_code(Object user_invite_code) {
                this.user_invite_code = user_invite_code;
            }

            public String getUser_myinvite_code() {
                return user_myinvite_code;
            }

            public void setUser_myinvite_code(String user_myinvite_code) {
                this.user_myinvite_code = user_myinvite_code;
            }

            public Object getUser_pay_time() {
                return user_pay_time;
            }

            public void setUser_pay_time(Object user_pay_time) {
                this.user_pay_time = user_pay_time;
            }

            public Object getUser_days() {
                return user_days;
            }

            public void setUser_days(Object user_days) {
                this.user_days = user_days;
            }

            public Object getUser_reset_time() {
                return user_reset_time;
            }

            public void setUser_reset_time(Object user_reset_time) {
                this.user_reset_time = user_reset_time;
            }

            public Object getUser_identity() {
                return user_identity;
            }

            public void setUser_identity(Object user_identity) {
                this.user_identity = user_identity;
            }

            public Object getUser_tearch_id() {
                return user_tearch_id;
            }

            public void setUser_tearch_id(Object user_tearch_id) {
                this.user_tearch_id = user_tearch_id;
            }

            public String getUser_weixin_openid() {
                return user_weixin_openid;
            }

            public void setUser_weixin_openid(String user_weixin_openid) {
                this.user_weixin_openid = user_weixin_openid;
            }
        }

        /**
         * One element of ObjBean's guest list; it stores course_id and user_id as plain strings,
         * and nothing here checks that they match the values in the CourseBean held by the same
         * ObjBean.
         */
        public static class GuestBean implements Serializable {

            private String guest_id;
            private String guest_user_name;
            private String guest_user_id;
            private String course_id;
            private String course_name;
            private String user_id;
            private String user_name;
            private long guest_create_time;
            /**
             * guest_state is an int, so its unset value 0 is indistinguishable from a stored 0.
             */
            private int guest_state;
            /**
             * Declared as Object, unlike the String fields around it, so the getter returns
             * whatever runtime type was stored, or null.
             */
            private Object imgSrc;

            public String getGuest_id() {
                return guest_id;
            }

            public void setGuest_id(String guest_id) {
                this.guest_id = guest_id;
            }

            public String getGuest_user_name() {
                return guest_user_name;
            }

            public void setGuest_user_name(String guest_user_name) {
                this.guest_user_name = guest_user_name;
            }

            public String getGuest_user_id() {
                return guest_user_id;
            }

            public void setGuest_user_id(String guest_user_id) {
                this.guest_user_id = guest_user_id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public long getGuest_create_time() {
                return guest_create_time;
            }

            public void setGuest_create_time(long guest_create_time) {
                this.guest_create_time = guest_create_time;
            }

            public int getGuest_state() {
                return guest_state;
            }

            /**
             * Stores any int; no check limits guest_state to particular values.
             */
            public void setGuest_state(int guest_state) {
                this.guest_state = guest_state;
            }

            public Object getImgSrc() {
                return imgSrc;
            }

            /**
             * Introspection derives the property imgSrc by lowering the first letter of ImgSrc.
             */
            public void setImgSrc(Object imgSrc) {
                this.imgSrc = imgSrc;
            }
        }
    }
}
