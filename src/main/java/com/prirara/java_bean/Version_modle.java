/*
 * Holder for the common fields plus two top-level Strings, target_size and new_md51. Unlike
 * PublicModle, obj is typed String, so a non-text payload cannot be stored in it.
 */
package com.prirara.java_bean;

public class Version_modle {
    private boolean success;
    private String msg;
    private String obj;
    private String code;
    private Object attributes;
    /**
     * Both extra fields are plain Strings, so any numeric or format use of them needs parsing or
     * checking by the caller.
     */
    private String target_size;
    private String new_md51;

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

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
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

    public String getTarget_size() {
        return target_size;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public String getNew_md51() {
        return new_md51;
    }

    public void setNew_md51(String new_md51) {
        this.new_md51 = new_md51;
    }
}
