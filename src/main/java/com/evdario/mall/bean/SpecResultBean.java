/*
 * Describes a product's specs: productSpecInfo maps a string key to a productSpec variant with its
 * spec map, marketable flag, price, name and image; specOptions lists each spec key with its
 * ValueOption choices; specMap and specValMap are extra string-to-string lookups. Only ValueOption
 * is mutable, through setChecked and setNumber, so selection state can change in memory after
 * filling. SpecBean holds the same ValueOption type, so when both hold the same objects, a change
 * to checked shows through both.
 */
package com.evdario.mall.bean;

import java.util.List;
import java.util.Map;

public class SpecResultBean implements IBean {

    private ProductSpecBean productSpec;

    public ProductSpecBean getProductSpec() {
        return productSpec;
    }

    public static class ProductSpecBean implements IBean {

        private String displayType;
        /**
         * Null until filled; get on a missing key returns null, as with any Map.
         */
        private Map<String, productSpec> productSpecInfo;
        private List<SpecOptions> specOptions;
        private Map<String, String> specMap;
        private Map<String, String> specValMap;

        public String getDisplayType() {
            return displayType;
        }

        public Map<String, productSpec> getProductSpecInfo() {
            return productSpecInfo;
        }

        public List<SpecOptions> getSpecOptions() {
            return specOptions;
        }

        public Map<String, String> getSpecMap() {
            return specMap;
        }

        public Map<String, String> getSpecValMap() {
            return specValMap;
        }

        public static class productSpec implements IBean {

            private Map<String, String> spec;
            /**
             * False by default, so a variant whose data omits it reads as not marketable.
             */
            private boolean marketable;
            private String price;
            private String name;
            private String image;

            public Map<String, String> getSpec() {
                return spec;
            }

            public boolean isMarketable() {
                return marketable;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }

        public static class SpecOptions implements IBean {

            private String key;
            private List<ValueOption> valueOption;

            public String getKey() {
                return key;
            }

            public List<ValueOption> getValueOption() {
                return valueOption;
            }

            public static class ValueOption implements IBean {

                private String id;
                private String name;
                private boolean checked;
                /**
                 * An int defaulting to 0; setNumber stores any value unchecked.
                 */
                private int number;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
            }
        }
    }
}
