/*
 * One product card's data: ids, text fields, flags and labels, filled from outside because no
 * constructor sets them. setFavorite is the only mutator, so favorite is the one field code can
 * change after the object is filled.
 */
package com.evdario.mall.bean;

import java.util.List;

public class ProductListBean implements IBean {

    private String productId;
    private String name;
    private String image;
    private String price;
    private String sales;
    private boolean favorite;
    private boolean hasVideo;
    private String saleTips;
    /**
     * LabelBean entries; null when never filled.
     */
    private List<LabelBean> label;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getSales() {
        return sales;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public String getSaleTips() {
        return saleTips;
    }

    public List<LabelBean> getLabel() {
        return label;
    }
}
