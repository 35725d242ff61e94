/*
 * Groups the lists that make up one home result: five JumpBean lists (banners, simpleImage, board,
 * gallery and box) plus one list of BuyRq entries.
 */
package com.evdario.mall.bean;

import java.util.List;

public class HomeResultBean implements IBean{

    private List<JumpBean> banners;

    private List<JumpBean> simpleImage;

    private List<JumpBean> board;

    private List<JumpBean> gallery;

    private List<JumpBean> box;

    /**
     * The only list typed BuyRq, a JumpBean subclass that also carries a txt list.
     */
    private List<BuyRq> buyRq;

    public List<BuyRq> getBuyRq() {
        return buyRq;
    }

    public void setBuyRq(List<BuyRq> buyRq) {
        this.buyRq = buyRq;
    }

    public List<JumpBean> getBox() {
        return box;
    }

    public void setBox(List<JumpBean> box) {
        this.box = box;
    }

    /**
     * Each getter returns the stored list itself, or null if its setter was never called.
     */
    public List<JumpBean> getBanners() {
        return banners;
    }

    public void setBanners(List<JumpBean> banners) {
        this.banners = banners;
    }

    public List<JumpBean> getSimpleImage() {
        return simpleImage;
    }

    public void setSimpleImage(List<JumpBean> simpleImage) {
        this.simpleImage = simpleImage;
    }

    public List<JumpBean> getBoard() {
        return board;
    }

    public void setBoard(List<JumpBean> board) {
        this.board = board;
    }

    public List<JumpBean> getGallery() {
        return gallery;
    }

    public void setGallery(List<JumpBean> gallery) {
        this.gallery = gallery;
    }






}
