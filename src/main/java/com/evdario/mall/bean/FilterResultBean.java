/*
 * Holds a filter page: header texts and banner, a list of filter fields and one market block.
 * Fields nest two levels deep, since each FieldsBean has ValuesBean groups and each group has
 * Value choices. The setters on direction and on the check flags let the chosen state be kept in
 * these objects themselves.
 */
package com.evdario.mall.bean;

import java.util.List;

public class FilterResultBean implements IBean {

    private String title;
    private String subTitle;
    private String desc;
    private String banner;
    private List<FieldsBean> fields;
    private MarketBean market;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getBanner() {
        return banner;
    }

    public List<FieldsBean> getFields() {
        return fields;
    }

    public MarketBean getMarket() {
        return market;
    }

    /**
     * A paramName with a flat list of Values choices, one level shallower than FieldsBean.
     */
    public static class MarketBean implements IBean {

        private String paramName;
        private List<Values> values;

        public String getParamName() {
            return paramName;
        }

        public List<Values> getValues() {
            return values;
        }

        public static class Values implements IBean {

            private String title;
            private String key;
            private boolean checked;

            public String getTitle() {
                return title;
            }

            public String getKey() {
                return key;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changing one flag leaves the other choices as they are; any one-choice rule has to
             * be kept by the caller.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    /**
     * One filter field; hasArrow and selected are strings, not booleans, so callers compare text.
     */
    public static class FieldsBean implements IBean {

        private String title;
        private String type;
        private String hasArrow;
        private String selected;
        private String direction;
        private String paramName;
        private List<ValuesBean> values;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getHasArrow() {
            return hasArrow;
        }

        public String getSelected() {
            return selected;
        }

        public String getDirection() {
            return direction;
        }

        /**
         * direction is the only field value with a setter, so the direction can be changed on the
         * field itself.
         */
        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getParamName() {
            return paramName;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        /**
         * A group within a field, with its own type and paramName and its list of Value choices.
         */
        public static class ValuesBean implements IBean {

            private String title;
            private String type;
            private String paramName;
            private List<Value> values;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getParamName() {
                return paramName;
            }

            public List<Value> getValues() {
                return values;
            }

            /**
             * One choice: minPrice and maxPrice sit beside key as strings; nothing here parses
             * them or relates one to the other.
             */
            public static class Value implements IBean {

                private String title;
                private String key;
                private String minPrice;
                private String maxPrice;
                private boolean check;

                public String getTitle() {
                    return title;
                }

                public String getKey() {
                    return key;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                public String getMaxPrice() {
                    return maxPrice;
                }

                public boolean isCheck() {
                    return check;
                }

                /**
                 * The flag is named check here but checked in MarketBean.Values, so code that
                 * handles both must call isCheck or isChecked accordingly.
                 */
                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
