/*
 * Holds share parameters nested under shareParam: a url, title, small image, description and a
 * list of share images. No setters exist, so every value stays null until a field-level
 * deserializer fills it.
 */
package com.evdario.mall.bean;

import java.util.List;

public class ShareBean implements IBean {

    private ShareParamBean shareParam;

    public ShareParamBean getShareParam() {
        return shareParam;
    }

    public static class ShareParamBean implements IBean {

        private String url;
        private String title;
        private String smallImage;
        private String desc;
        private List<String> shareImages;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getShareImages() {
            return shareImages;
        }
    }
}
