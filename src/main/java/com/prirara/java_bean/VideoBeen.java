/*
 * Holds one recordings result: the same success, message and code envelope as RoomList, but obj is
 * a typed list of recording entries and attributes carries only a count. Data moves only through
 * setters and getters. Nothing is validated, copied or derived, and each nested level may be null
 * independently.
 */
package com.prirara.java_bean;

import java.util.List;

/**
 * 录播bean类
 */
public class VideoBeen {

    /**
     * A primitive, so it reads false until set; an absent flag and false look the same.
     */
    private boolean success;
    private String msg;
    private String code;
    /**
     * Null until setAttributes runs, so call getCount only after a null check.
     */
    private AttributesBean attributes;
    /**
     * A typed list, unlike the Object obj in RoomList. It is null when unset.
     */
    private List<ObjBean> obj;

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
     * Returns the stored reference as is, so changes made through it alter this bean's list.
     */
    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * A static nested holder for one count. No code ties count to obj.size(), so the two can
     * disagree, for example a count of 20 with 10 entries held.
     */
    public static class AttributesBean {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * One recording entry, made of plain data with no checks or computed values.
     */
    public static class ObjBean {

        /**
         * Field and accessor names keep the underscore form, as in getRecording_id, so renaming
         * either changes the property name that name-based binding would see.
         */
        private String recording_id;
        private String recording_title;
        /**
         * The only Object-typed field here. Its runtime type is not fixed, so check it before
         * casting.
         */
        private Object recording_type;
        private String recording_image;
        private String recording_detail;
        /**
         * Any int is accepted. This field and recording_times read 0 until set.
         */
        private int recording_state;
        /**
         * Stored as a plain String, with no format check.
         */
        private String recording_url;
        private int recording_times;
        /**
         * Stored as given. This class does no ordering, so any sorting by this value happens in
         * callers.
         */
        private int recording_sort;
        /**
         * Kept as long, so values beyond the int range fit without overflow.
         */
        private long recording_create_time;
        private String recording_create_userid;
        private String recording_create_user;
        private String recording_teacher_id;
        private String recording_teacher_name;
        private String recording_broadcast_id;

        public String getRecording_id() {
            return recording_id;
        }

        public void setRecording_id(String recording_id) {
            this.recording_id = recording_id;
        }

        public String getRecording_title() {
            return recording_title;
        }

        public void setRecording_title(String recording_title) {
            this.recording_title = recording_title;
        }

        public Object getRecording_type() {
            return recording_type;
        }

        public void setRecording_type(Object recording_type) {
            this.recording_type = recording_type;
        }

        public String getRecording_image() {
            return recording_image;
        }

        public void setRecording_image(String recording_image) {
            this.recording_image = recording_image;
        }

        public String getRecording_detail() {
            return recording_detail;
        }

        public void setRecording_detail(String recording_detail) {
            this.recording_detail = recording_detail;
        }

        public int getRecording_state() {
            return recording_state;
        }

        public void setRecording_state(int recording_state) {
            this.recording_state = recording_state;
        }

        public String getRecording_url() {
            return recording_url;
        }

        public void setRecording_url(String recording_url) {
            this.recording_url = recording_url;
        }

        public int getRecording_times() {
            return recording_times;
        }

        public void setRecording_times(int recording_times) {
            this.recording_times = recording_times;
        }

        public int getRecording_sort() {
            return recording_sort;
        }

        public void setRecording_sort(int recording_sort) {
            this.recording_sort = recording_sort;
        }

        public long getRecording_create_time() {
            return recording_create_time;
        }

        public void setRecording_create_time(long recording_create_time) {
            this.recording_create_time = recording_create_time;
        }

        public String getRecording_create_userid() {
            return recording_create_userid;
        }

        public void setRecording_create_userid(String recording_create_userid) {
            this.recording_create_userid = recording_create_userid;
        }

        public String getRecording_create_user() {
            return recording_create_user;
        }

        public void setRecording_create_user(String recording_create_user) {
            this.recording_create_user = recording_create_user;
        }

        public String getRecording_teacher_id() {
            return recording_teacher_id;
        }

        public void setRecording_teacher_id(String recording_teacher_id) {
            this.recording_teacher_id = recording_teacher_id;
        }

        public String getRecording_teacher_name() {
            return recording_teacher_name;
        }

        public void setRecording_teacher_name(String recording_teacher_name) {
            this.recording_teacher_name = recording_teacher_name;
        }

        public String getRecording_broadcast_id() {
            return recording_broadcast_id;
        }

        public void setRecording_broadcast_id(String recording_broadcast_id) {
            this.recording_broadcast_id = recording_broadcast_id;
        }
    }
}
