/*
 * Holds a response made of a success flag, a message, a code, an untyped attributes value and one
 * nested ObjBean record of string, number and untyped fields. Every method is a plain getter or
 * setter that stores or returns a field unchanged, with no validation, copying or cross-field
 * rule. Callers may therefore fill the bean in any order and read back exactly what they stored;
 * unset fields keep Java defaults, false for success and null for the other references.
 */
package com.prirara.java_bean;

/**
 * Unlike LiveDetail, neither this class nor its nested ObjBean implements Serializable, so handing
 * an instance to ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class IsRoom {

    private boolean success;
    private String msg;
    /**
     * Null until setObj is called, so a chained read such as getObj().getBroadcast_id() on a fresh
     * instance throws NullPointerException.
     */
    private ObjBean obj;
    private String code;
    /**
     * Typed as Object, so any value or null fits; a reader must test the runtime type with
     * instanceof before casting, or risk a ClassCastException.
     */
    private Object attributes;

    /**
     * Uses the is prefix allowed for boolean getters, so JavaBeans introspection reports the
     * property as success rather than isSuccess.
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
     * Keeps the given reference as is, so later changes the caller makes to that ObjBean show
     * through getObj; passing null removes the payload.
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
     * Static nested class, so it can be created without an IsRoom instance, and one ObjBean may be
     * attached to several IsRoom objects at once.
     */
    public static class ObjBean {

        private String broadcast_id;
        private String broadcast_title;
        private Object broadcast_type;
        private String broadcast_detail;
        /**
         * The int and long fields are primitives, so a value never set reads as 0 and cannot be
         * told apart from an explicit 0.
         */
        private int broadcast_is_selected;
        private int broadcast_is_delete;
        private int broadcast_times;
        /**
         * Kept as long; narrowing it to int with a cast would silently wrap for any value above
         * 2147483647.
         */
        private long broadcast_create_time;
        private String broadcast_create_user;
        private String broadcast_create_userid;
        private Object broadcast_image;
        private Object broadcast_min_image;
        private int broadcast_state;
        private int broadcast_status;
        /**
         * The status itself is an int while this message is Object-typed, so the message may hold
         * any runtime type and needs an instanceof test before a cast.
         */
        private Object broadcast_status_msg;
        private long broadcast_examine_time;
        private String broadcast_examine_user;
        private String broadcast_push_url;
        private String broadcast_pull_url;

        /**
         * Getter names keep the field's underscore, so introspection lowers the first letter of
         * Broadcast_id and reports the property broadcast_id, equal to the field name.
         */
        public String getBroadcast_id() {
            return broadcast_id;
        }

        public void setBroadcast_id(String broadcast_id) {
            this.broadcast_id = broadcast_id;
        }

        public String getBroadcast_title() {
            return broadcast_title;
        }

        public void setBroadcast_title(String broadcast_title) {
            this.broadcast_title = broadcast_title;
        }

        public Object getBroadcast_type() {
            return broadcast_type;
        }

        public void setBroadcast_type(Object broadcast_type) {
            this.broadcast_type = broadcast_type;
        }

        public String getBroadcast_detail() {
            return broadcast_detail;
        }

        public void setBroadcast_detail(String broadcast_detail) {
            this.broadcast_detail = broadcast_detail;
        }

        public int getBroadcast_is_selected() {
            return broadcast_is_selected;
        }

        public void setBroadcast_is_selected(int broadcast_is_selected) {
            this.broadcast_is_selected = broadcast_is_selected;
        }

        public int getBroadcast_is_delete() {
            return broadcast_is_delete;
        }

        public void setBroadcast_is_delete(int broadcast_is_delete) {
            this.broadcast_is_delete = broadcast_is_delete;
        }

        public int getBroadcast_times() {
            return broadcast_times;
        }

        public void setBroadcast_times(int broadcast_times) {
            this.broadcast_times = broadcast_times;
        }

        public long getBroadcast_create_time() {
            return broadcast_create_time;
        }

        public void setBroadcast_create_time(long broadcast_create_time) {
            this.broadcast_create_time = broadcast_create_time;
        }

        public String getBroadcast_create_user() {
            return broadcast_create_user;
        }

        public void setBroadcast_create_user(String broadcast_create_user) {
            this.broadcast_create_user = broadcast_create_user;
        }

        public String getBroadcast_create_userid() {
            return broadcast_create_userid;
        }

        public void setBroadcast_create_userid(String broadcast_create_userid) {
            this.broadcast_create_userid = broadcast_create_userid;
        }

        public Object getBroadcast_image() {
            return broadcast_image;
        }

        public void setBroadcast_image(Object broadcast_image) {
            this.broadcast_image = broadcast_image;
        }

        public Object getBroadcast_min_image() {
            return broadcast_min_image;
        }

        public void setBroadcast_min_image(Object broadcast_min_image) {
            this.broadcast_min_image = broadcast_min_image;
        }

        public int getBroadcast_state() {
            return broadcast_state;
        }

        public void setBroadcast_state(int broadcast_state) {
            this.broadcast_state = broadcast_state;
        }

        public int getBroadcast_status() {
            return broadcast_status;
        }

        public void setBroadcast_status(int broadcast_status) {
            this.broadcast_status = broadcast_status;
        }

        public Object getBroadcast_status_msg() {
            return broadcast_status_msg;
        }

        public void setBroadcast_status_msg(Object broadcast_status_msg) {
            this.broadcast_status_msg = broadcast_status_msg;
        }

        public long getBroadcast_examine_time() {
            return broadcast_examine_time;
        }

        public void setBroadcast_examine_time(long broadcast_examine_time) {
            this.broadcast_examine_time = broadcast_examine_time;
        }

        public String getBroadcast_examine_user() {
            return broadcast_examine_user;
        }

        public void setBroadcast_examine_user(String broadcast_examine_user) {
            this.broadcast_examine_user = broadcast_examine_user;
        }

        public String getBroadcast_push_url() {
            return broadcast_push_url;
        }

        public void setBroadcast_push_url(String broadcast_push_url) {
            this.broadcast_push_url = broadcast_push_url;
        }

        public String getBroadcast_pull_url() {
            return broadcast_pull_url;
        }

        public void setBroadcast_pull_url(String broadcast_pull_url) {
            this.broadcast_pull_url = broadcast_pull_url;
        }
    }
}
