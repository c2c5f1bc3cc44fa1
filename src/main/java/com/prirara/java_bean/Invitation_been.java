/*
 * Holder for a result with two lists: obj holds ObjBean guest entries (guest id, guest user name,
 * course id, image source) and attributes holds ListBean user entries (id, name, head picture).
 * The lists are independent; nothing here links a guest to a user or checks that their sizes
 * match. Outside these two typed fields the shape matches PublicModle, though the class does not
 * extend it.
 */
package com.prirara.java_bean;

import java.util.List;

public class Invitation_been {
    private boolean success;
    private String msg;
    /**
     * A List rather than a single object, so callers index or iterate it; it is null when unset.
     */
    private List<ObjBean> obj;
    private String code;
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

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    /**
     * All four fields are Strings and default to null; the setters accept any value, including
     * null.
     */
    public static class ObjBean {
        private String guest_id;
        private String guest_user_name;
        private String course_id;
        private String imgSrc;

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

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }
    }

    /**
     * Holds the second list under attributes; getList returns null until setList is called.
     */
    public static class AttributesBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Has the same three user fields that Sign_Bean.ObjBean has among others, but it is a
         * separate type, so moving values between them means copying field by field.
         */
        public static class ListBean {
            private String user_id;
            private String user_name;
            private String user_head_pic;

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

            public String getUser_head_pic() {
                return user_head_pic;
            }

            public void setUser_head_pic(String user_head_pic) {
                this.user_head_pic = user_head_pic;
            }
        }
    }
}
