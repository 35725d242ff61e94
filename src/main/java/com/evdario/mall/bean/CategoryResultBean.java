/*
 * Holds a list of Categorys entries, each a flat set of five string fields with plain accessors;
 * nothing is validated or converted.
 */
package com.evdario.mall.bean;

import java.util.List;

public class CategoryResultBean implements IBean{

    /**
     * Null until set. The getter hands back this same list instance, so a caller that changes it
     * changes this bean.
     */
    private List<Categorys> categorys;

    public void setCategorys(List<Categorys> categorys) {
        this.categorys = categorys;
    }

    public List<Categorys> getCategorys() {
        return categorys;
    }


    /**
     * Every value is kept as a String, including showCnt, so a caller that needs a number must
     * parse it.
     */
    public static class Categorys implements IBean {

        private String showType;

        private String showCnt;

        /**
         * paramName and paramValue are stored as separate fields; the bean does not check that
         * both are set.
         */
        private String paramName;

        private String title;

        private String paramValue;


        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getShowCnt() {
            return showCnt;
        }

        public void setShowCnt(String showCnt) {
            this.showCnt = showCnt;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public String getParamName() {
            return paramName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getParamValue() {
            return paramValue;
        }


    }











}
