/*
 * Pairs a game's store product id with the store's SkuDetails. skuDetails stays null until it is
 * set, so callers must expect null before the store has answered.
 */
package com.evrofen.webservice.responsepojo;

import com.android.billingclient.api.SkuDetails;

/**
 * A game product and, once the store answers, its details.
 */
public class GameModel {
    private String product_id;
    private SkuDetails skuDetails;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
