/*
 * Models the goods details reply and the spec choice made on it: datas carries the goods, images,
 * price tiers, spec groups, attributes and store and seller fields, nearly all as text. Each spec
 * value keeps a selecet flag that code flips through setSelecet, and isAllSelecet reads those
 * flags to tell whether every group has a choice. setValue and setPrice_interval let code replace
 * a group's values or the price tiers after the reply is read. DatasBean's toString gives a short
 * summary with the spec count rather than the spec list.
 */
package com.caldara.mall._goods._details;

import java.util.List;

/**
 * The goods details reply: goods, tier prices, specs, attributes, comment figures and store card.
 */
public class Model_goods_details {
    private int code;
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * True when every spec group has a chosen value.
     */
    public static boolean isAllSelecet(List<DatasBean.SpecBean> specList) {
        // A null list counts as not all chosen, so the check fails until specs are present; an
        // empty list, by contrast, skips the loop and returns true.
        if (specList == null) {
            return false;
        }
        for (DatasBean.SpecBean spec : specList) {
            // Reset for each group, so a choice in one group never covers another.
            boolean chosen = false;
            // A group whose value list is null keeps chosen false and so makes the method return
            // false.
            if (spec.getValue() != null) {
                for (DatasBean.SpecBean.ValueBean value : spec.getValue()) {
                    // OR-ing runs over every value without stopping; for values marked false then
                    // true, chosen ends true, and a group with two chosen values passes as well.
                    chosen |= value.isSelecet();
                }
            }
            // Stops at the first group with no choice; e.g. colour chosen but size not gives
            // false.
            if (!chosen) {
                return false;
            }
        }
        // Reached only when every group had at least one chosen value, or there were no groups.
        return true;
    }

    public static class DatasBean {
        private String goods_commonid;
        private String goods_name;
        private String goods_image;
        private String goods_jingle;
        private String production_time;
        /**
         * goods_storage_all and goods_salenum are text; parse them before comparing them with a
         * number, e.g. "100" to 100.
         */
        private String goods_storage_all;
        private String goods_unit;
        private String goods_salenum;
        private String store_addres;
        private String evaluation_count;
        private String evaluation_good_star;
        private String store_avatar;
        private String store_name;
        private String store_id;
        private String store_goods_num;
        private String store_favorites;
        private String is_favorites;
        private String rongyun_id;
        private String nickname;
        private String member_avatar;
        private List<String> images;
        private List<SpecBean> spec;
        private List<GoodsAttrBean> goods_attr;
        private PriceIntervalBean price_interval;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_jingle() {
            return goods_jingle;
        }

        public String getProduction_time() {
            return production_time;
        }

        public String getGoods_storage_all() {
            return goods_storage_all;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public String getStore_addres() {
            return store_addres;
        }

        public String getEvaluation_count() {
            return evaluation_count;
        }

        public String getEvaluation_good_star() {
            return evaluation_good_star;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_goods_num() {
            return store_goods_num;
        }

        public String getStore_favorites() {
            return store_favorites;
        }

        public String getIs_favorites() {
            return is_favorites;
        }

        public String getRongyun_id() {
            return rongyun_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public List<String> getImages() {
            return images;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public List<GoodsAttrBean> getGoods_attr() {
            return goods_attr;
        }

        public PriceIntervalBean getPrice_interval() {
            return price_interval;
        }

        public void setPrice_interval(PriceIntervalBean price_interval) {
            this.price_interval = price_interval;
        }

        @Override
        public String toString() {
            return "DatasBean{goods_commonid='" + goods_commonid + "', goods_name='" + goods_name + "', store_id='" + store_id
                    + "', goods_storage_all='" + goods_storage_all + "', spec=" + (spec == null ? 0 : spec.size()) + "}";
        }

        /**
         * Tier prices: price_new[i] is the tier's price now, price_old[i] its former price.
         */
        public static class PriceIntervalBean {
            /**
             * Indexes pair up across price_new and price_old, so read both with the same i and
             * check that i is below each list's size.
             */
            private List<NewBean> price_new;
            private List<OldBean> price_old;

            public List<NewBean> getPrice_new() {
                return price_new;
            }

            public List<OldBean> getPrice_old() {
                return price_old;
            }

            public static class NewBean {
                /**
                 * min, max and price are all text, so any numeric comparison against them parses
                 * them first.
                 */
                private String min;
                private String max;
                private String price;

                public String getMin() {
                    return min;
                }

                public String getMax() {
                    return max;
                }

                public String getPrice() {
                    return price;
                }
            }

            /**
             * Carries only a price; its bounds are those of the price_new entry at the same index.
             */
            public static class OldBean {
                private String price;

                public String getPrice() {
                    return price;
                }
            }
        }

        /**
         * A spec group (e.g. colour) with its values; selecet marks the value the user chose.
         */
        public static class SpecBean {
            private String name;
            /**
             * setValue replaces the whole list, which drops any selecet flags the old values
             * carried.
             */
            private List<ValueBean> value;

            public String getName() {
                return name;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public void setValue(List<ValueBean> value) {
                this.value = value;
            }

            public static class ValueBean {
                private String va_id;
                private String name;
                /**
                 * A boolean field, so false until set; setSelecet changes only this value, so
                 * making a choice exclusive means clearing the group's other values as well.
                 */
                private boolean selecet;

                public String getVa_id() {
                    return va_id;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelecet() {
                    return selecet;
                }

                public void setSelecet(boolean selecet) {
                    this.selecet = selecet;
                }
            }
        }

        /**
         * One parameter of the goods (name and value).
         */
        public static class GoodsAttrBean {
            /**
             * attr_name and attr_value are shown side by side by Adapter_goods_details_csxq.
             */
            private String attr_name;
            private String attr_value;

            public String getAttr_name() {
                return attr_name;
            }

            public String getAttr_value() {
                return attr_value;
            }
        }
    }
}
