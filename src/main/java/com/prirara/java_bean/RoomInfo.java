/*
 * Holder for one room record under obj and two numbers under attributes: an int times and a double
 * money. obj and attributes each have a dedicated nested type, while success, msg and code follow
 * the PublicModle layout; nothing computes or checks the values.
 */
package com.prirara.java_bean;

public class RoomInfo {
    private boolean success;
    private String msg;
    /**
     * A single object, not a list, unlike obj in HistoryBeen and Invitation_been.
     */
    private ObjBean obj;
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

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    /**
     * Five String fields, each null until its setter runs.
     */
    public static class ObjBean {
        private String room_id;
        private String room_name;
        private String room_detail;
        private String room_min_image;
        private String user_name;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getRoom_detail() {
            return room_detail;
        }

        public void setRoom_detail(String room_detail) {
            this.room_detail = room_detail;
        }

        public String getRoom_min_image() {
            return room_min_image;
        }

        public void setRoom_min_image(String room_min_image) {
            this.room_min_image = room_min_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * Primitive fields, so an AttributesBean that was created but never filled reports times 0 and
     * money 0.0 rather than null; callers cannot tell unset from zero.
     */
    public static class AttributesBean {
        private int times;
        private double money;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public double getMoney() {
            return money;
        }

        /**
         * money is a double, so an amount like 0.1 is kept as its nearest binary value.
         */
        public void setMoney(double money) {
            this.money = money;
        }
    }
}
