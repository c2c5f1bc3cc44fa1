/*
 * Plain data holder for a chat list result: the five common fields success, msg, obj, code and
 * attributes, with obj typed as ObjBean so it carries two lists, one of message items and one of
 * users. Nothing here validates or fills values; every getter returns whatever the matching setter
 * last stored, or the field default (null, false, 0) when nothing was set. The nested ItemsBean is
 * also the parent of InsertDbClass.AttributesBean.CoursedetailBean, so any field added, renamed or
 * retyped here changes that type too.
 */
package com.prirara.java_bean;

import java.util.List;

/**
 * Standalone class, not a PublicModle subclass, so it cannot be passed where PublicModle is
 * expected even though its field names match.
 */
public class ChatMessageModle {
    private boolean success;
    private String msg;
    /**
     * Typed as ObjBean rather than Object, which is the only difference from the PublicModle field
     * layout.
     */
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

    public static class ObjBean {
        /**
         * Either list is null until its setter runs, so callers iterating it must check first.
         */
        private List<ItemsBean> items;
        private List<AlluserBean> alluser;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<AlluserBean> getAlluser() {
            return alluser;
        }

        public void setAlluser(List<AlluserBean> alluser) {
            this.alluser = alluser;
        }

        /**
         * One chat entry. The three Object-typed fields (detail_url, detail_long, user_type)
         * accept any value, so a reader has to check the runtime type before casting.
         */
        public static class ItemsBean {
            private String detail_id;
            private Object detail_url;
            private String course_id;
            /**
             * A long, so it reads back as 0 rather than null when the value was never set.
             */
            private long detail_create_time;
            private Object detail_long;
            /**
             * An int with default 0; the code here attaches no meaning to particular values.
             */
            private int detail_type;
            private String detail_content;
            private String user_id;
            private String user_name;
            private Object user_type;
            private String cyfw_areward_amount;
            private String user_head_pic;

            /**
             * Lets an instance start empty and be filled field by field through the setters.
             */
            public ItemsBean() {
            }

            /**
             * Sets ten of the twelve fields; cyfw_areward_amount and user_head_pic stay null until
             * their setters are called.
             */
            public ItemsBean(String detail_id, Object detail_url, String course_id, long detail_create_time, Object detail_long, int detail_type, String detail_content, String user_id, String user_name, Object user_type) {
                this.detail_id = detail_id;
                this.detail_url = detail_url;
                this.course_id = course_id;
                this.detail_create_time = detail_create_time;
                this.detail_long = detail_long;
                this.detail_type = detail_type;
                this.detail_content = detail_content;
                this.user_id = user_id;
                this.user_name = user_name;
                this.user_type = user_type;
            }

            public String getDetail_id() {
                return detail_id;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public Object getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(Object detail_url) {
                this.detail_url = detail_url;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public long getDetail_create_time() {
                return detail_create_time;
            }

            public void setDetail_create_time(long detail_create_time) {
                this.detail_create_time = detail_create_time;
            }

            public Object getDetail_long() {
                return detail_long;
            }

            public void setDetail_long(Object detail_long) {
                this.detail_long = detail_long;
            }

            public int getDetail_type() {
                return detail_type;
            }

            public void setDetail_type(int detail_type) {
                this.detail_type = detail_type;
            }

            public String getDetail_content() {
                return detail_content;
            }

            public void setDetail_content(String detail_content) {
                this.detail_content = detail_content;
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

            public Object getUser_type() {
                return user_type;
            }

            public void setUser_type(Object user_type) {
                this.user_type = user_type;
            }

            public String getCyfw_areward_amount() {
                return cyfw_areward_amount;
            }

            public void setCyfw_areward_amount(String cyfw_areward_amount) {
                this.cyfw_areward_amount = cyfw_areward_amount;
            }

            public String getUser_head_pic() {
                return user_head_pic;
            }

            public void setUser_head_pic(String user_head_pic) {
                this.user_head_pic = user_head_pic;
            }
        }

        /**
         * Minimal user record with only an id and head picture; it shares no type with ItemsBean
         * even though both have these two fields.
         */
        public static class AlluserBean {
            private String user_id;
            private String user_head_pic;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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
