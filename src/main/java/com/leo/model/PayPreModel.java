/*
 * Carries a price string and a list of price options, each with a price, a quantity and a selected
 * flag.
 */
package com.leo.model;

import java.util.List;

import lombok.Data;

@Data
public class PayPreModel {
    public String ssPrice;

    public List<innerC> priceList ;

    public boolean canEqual(Object o) {
        return o instanceof PayPreModel;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PayPreModel.
     */
    @Data
    public class innerC{
        /**
         * 是否选中
         */
        public boolean selected ;
        /**
         * 价格
         */
        public String ssPrice ;
        /**
         * 数量
         */
        public int ssCycle ;

        public boolean canEqual(Object o) {
            return o instanceof innerC;
        }
    }
}
