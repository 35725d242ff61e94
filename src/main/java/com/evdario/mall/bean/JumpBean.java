/*
 * Holds one jump target: display texts and an image, a type, and the ids, parameter pair and url a
 * target may use.
 */
package com.evdario.mall.bean;

public class JumpBean implements IBean {

    private String title;
    private String subTitle;
    private String desc;
    private String image;
    private String text;
    /**
     * type is a plain string; which of productId, topicId, paramName with paramValue, or url
     * applies is decided by whoever reads type.
     */
    private String type;
    private String productId;
    private String topicId;
    private String paramName;
    private String paramValue;
    private String url;

    public String getTitle() {
        return title;
    }

    /**
     * The only setter, so title alone can be replaced after the object is filled.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getUrl() {
        return url;
    }
}
