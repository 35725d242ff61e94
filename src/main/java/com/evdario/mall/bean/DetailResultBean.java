/*
 * Wraps one ProductBean with what a product view reads: images, tags, info rows, an introduction,
 * a flow block, a video and two lists of related products.
 */
package com.evdario.mall.bean;

import java.util.List;
import java.util.Map;

public class DetailResultBean implements IBean {

    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    /**
     * Only favorite has a setter, so it is the one value that can change after the object is
     * filled; all the others are read-only.
     */
    public static class ProductBean implements IBean {

        private String merchantId;
        private boolean favorite;
        private boolean marketable;
        private String name;
        /**
         * The price is a string, so any arithmetic or comparison needs parsing first.
         */
        private String price;
        private List<String> tags;
        private List<String> advantage;
        /**
         * Each info row is a map of string keys to string values; the key names are not fixed
         * here.
         */
        private List<Map<String, String>> productInfo;
        private List<String> productImag;
        private IntroduceBean introduce;
        private FlowBean flow;
        /**
         * hasVideo is a flag separate from videoPath; nothing here checks that the two agree.
         */
        private boolean hasVideo;
        private String videoPath;
        private List<CategoryHotListBean> categoryHotList;
        private List<RecommondListBean> recommondList;

        public String getMerchantId() {
            return merchantId;
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * Changes the flag in place, so every holder of this object sees the new value.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isMarketable() {
            return marketable;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<String> getAdvantage() {
            return advantage;
        }

        public List<Map<String, String>> getProductInfo() {
            return productInfo;
        }

        public List<String> getProductImag() {
            return productImag;
        }

        public IntroduceBean getIntroduce() {
            return introduce;
        }

        public FlowBean getFlow() {
            return flow;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public List<CategoryHotListBean> getCategoryHotList() {
            return categoryHotList;
        }

        public List<RecommondListBean> getRecommondList() {
            return recommondList;
        }

        public static class IntroduceBean implements IBean {

            private String title;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }

        /**
         * Adds processImage to the title and desc it shares with IntroduceBean.
         */
        public static class FlowBean implements IBean {

            private String title;
            private String desc;
            private String processImage;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getProcessImage() {
                return processImage;
            }
        }

        /**
         * CategoryHotListBean and RecommondListBean have the same two fields but are distinct
         * types, so a list of one cannot be passed where the other is expected.
         */
        public static class CategoryHotListBean implements IBean {

            private String image;
            private String productId;

            public String getImage() {
                return image;
            }

            public String getProductId() {
                return productId;
            }
        }

        public static class RecommondListBean implements IBean {

            private String image;
            private String productId;

            public String getImage() {
                return image;
            }

            public String getProductId() {
                return productId;
            }
        }
    }
}
