/*
 * Base holder for the five common fields, extended unchanged by BulidClass, BulidRoom and
 * Closelive. Its fields are private, so subclasses reach them only through these accessors. obj
 * and attributes are Object, leaving the payload type to whoever reads it; each setter stores its
 * argument as given.
 */
package com.prirara.java_bean;

public class PublicModle {
    private boolean success;
    private String msg;
    private Object obj;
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

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }
}
