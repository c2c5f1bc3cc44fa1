/*
 * Holder for the five common fields in which obj stays untyped and attributes is an AttributesBean
 * wrapping a list of items, each carrying only advertisement_image_url. Reading a URL takes
 * getAttributes().getItems().get(i), and any of those steps can yield null if the value was never
 * set.
 */
package com.prirara.java_bean;

import java.util.List;

public class HomgBanner {
    private boolean success;
    private String msg;
    private Object obj;
    private String code;
    /**
     * Typed AttributesBean, unlike obj, so the item list sits under attributes rather than under
     * obj.
     */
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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Single-string item; an unset URL reads back as null rather than as an empty string.
         */
        public static class ItemsBean {
            private String advertisement_image_url;

            public String getAdvertisement_image_url() {
                return advertisement_image_url;
            }

            public void setAdvertisement_image_url(String advertisement_image_url) {
                this.advertisement_image_url = advertisement_image_url;
            }
        }
    }
}
