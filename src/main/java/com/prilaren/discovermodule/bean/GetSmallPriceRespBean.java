package com.prilaren.discovermodule.bean;

/** The prices a paid short video can be published at. */
public class GetSmallPriceRespBean {

    public static class PriceItemData {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
