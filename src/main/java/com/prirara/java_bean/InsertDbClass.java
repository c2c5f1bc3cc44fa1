/*
 * Holder for the five common fields where attributes nests an AttributesBean whose single
 * coursedetail field uses the chat item layout, so a record read here has the same accessors as a
 * ChatMessageModle item. obj remains an untyped Object.
 */
package com.prirara.java_bean;

public class InsertDbClass {
    private boolean success;
    private String msg;
    private Object obj;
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

    public static class AttributesBean {
        /**
         * Declared as CoursedetailBean, so a plain ChatMessageModle ItemsBean cannot be stored
         * here unless it was created as the subclass.
         */
        private CoursedetailBean coursedetail;

        public CoursedetailBean getCoursedetail() {
            return coursedetail;
        }

        public void setCoursedetail(CoursedetailBean coursedetail) {
            this.coursedetail = coursedetail;
        }

        /**
         * The message that the socket relays has the fields of a chat list item.
         */
        public static class CoursedetailBean extends ChatMessageModle.ObjBean.ItemsBean {
        }
    }
}
