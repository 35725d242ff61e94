/*
 * Nests the two parts of one result: a PatchBean and a ConfigBean, which in turn holds an
 * H5UrlsBean and a CommonsBean. Reading a value means walking the chain, for example
 * getConfig().getCommons().getProductShowType(). Any link in that chain is null if it was never
 * set, so each step needs a check.
 */
package com.evdario.mall.bean;

public class MainBean implements IBean {

    private PatchBean patch;

    private ConfigBean config;

    public PatchBean getPatch() {
        return patch;
    }

    public void setPatch(PatchBean patch) {
        this.patch = patch;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * ConfigBean and its nested classes are static, so they can be created without a MainBean
     * instance.
     */
    public static class ConfigBean implements IBean {

        /**
         * Holds only the help string.
         */
        private H5UrlsBean h5Urls;

        private CommonsBean commons;

        public H5UrlsBean getH5Urls() {
            return h5Urls;
        }

        public void setH5Urls(H5UrlsBean h5Urls) {
            this.h5Urls = h5Urls;
        }

        public CommonsBean getCommons() {
            return commons;
        }

        public void setCommons(CommonsBean commons) {
            this.commons = commons;
        }

        public static class H5UrlsBean implements IBean {

            private String help;

            public String getHelp() {
                return help;
            }

            public void setHelp(String help) {
                this.help = help;
            }
        }

        /**
         * Holds two string settings, tb and productShowType; both are null until set.
         */
        public static class CommonsBean implements IBean {

            private String tb;

            private String productShowType;

            public String getProductShowType() {
                return productShowType;
            }

            public void setProductShowType(String productShowType) {
                this.productShowType = productShowType;
            }

            public String getTb() {
                return tb;
            }

            public void setTb(String tb) {
                this.tb = tb;
            }
        }
    }

    /**
     * Holds seven fields, five strings and two booleans, each with a plain getter and setter.
     */
    public static class PatchBean implements IBean {

        /**
         * Both versionString and version are kept as strings, so any comparison of versions is
         * left to the caller.
         */
        private String versionString;

        private String title;

        /**
         * update and enforce are primitives, so they read false when never set, never null.
         */
        private boolean update;

        private boolean enforce;

        private String version;

        private String content;

        /**
         * Stored as given; the bean does not check that it is a well-formed URL.
         */
        private String downloadUrl;

        public String getVersionString() {
            return versionString;
        }

        public void setVersionString(String versionString) {
            this.versionString = versionString;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public boolean isEnforce() {
            return enforce;
        }

        public void setEnforce(boolean enforce) {
            this.enforce = enforce;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
