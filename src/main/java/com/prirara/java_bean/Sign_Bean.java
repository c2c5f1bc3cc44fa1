/*
 * Holder for one user record under obj, with untyped attributes and the other common fields
 * matching PublicModle. The nested ObjBean stores id, name, phone, head picture, type, a weixin
 * union id, two invite codes and a password, all as given to the setters with no checks or
 * conversion. Getters return the stored value, or the default (null, or 0 for user_type) when
 * nothing was set.
 */
package com.prirara.java_bean;

public class Sign_Bean {
    private boolean success;
    private String msg;
    private ObjBean obj;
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

    public ObjBean getObj() {
        return obj;
    }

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
     * Separate from ChatMessageModle's ItemsBean and Invitation_been's ListBean even where field
     * names match, so moving a user between these types means copying each field.
     */
    public static class ObjBean {
        private String user_id;
        private String user_name;
        private String user_phone;
        private String user_head_pic;
        /**
         * An int here, whereas ChatMessageModle's ItemsBean keeps user_type as Object, so a value
         * moved between them needs a cast or conversion.
         */
        private int user_type;
        private String user_weixin_unionid;
        /**
         * user_invite_code and user_myinvite_code are two independent fields; setting one leaves
         * the other as it was.
         */
        private String user_invite_code;
        private String user_myinvite_code;
        /**
         * A plain String field with a getter and setter like the rest; this class adds no handling
         * of its own.
         */
        private String user_password;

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

        public String getUser_weixin_unionid() {
            return user_weixin_unionid;
        }

        public void setUser_weixin_unionid(String user_weixin_unionid) {
            this.user_weixin_unionid = user_weixin_unionid;
        }

        public String getUser_invite_code() {
            return user_invite_code;
        }

        public void setUser_invite_code(String user_invite_code) {
            this.user_invite_code = user_invite_code;
        }

        public String getUser_myinvite_code() {
            return user_myinvite_code;
        }

        public void setUser_myinvite_code(String user_myinvite_code) {
            this.user_myinvite_code = user_myinvite_code;
        }

        public String getUser_password() {
            return user_password;
        }

        public void setUser_password(String user_password) {
            this.user_password = user_password;
        }
    }
}
