package com.soltator.jsonModels;

/** One line of a wine club box: the price chosen and how many bottles. */
public class IxdaTixItem implements java.io.Serializable {
    public Long price_id;
    public int quantity;

    public IxdaTixItem(Long priceId, int quantity) {
        this.price_id = priceId;
        this.quantity = quantity;
    }
}
