package com.soltator.requestbodies;

/**
 * Adds bottles of a price to a cart, with the vintage and image the user saw them with.
 */
public class PostCartBody implements java.io.Serializable {
    public Long price_id;
    public String seen_image;
    public Long seen_vintage_id;
    public int bottle_count;
    public String cart_type;

    public PostCartBody(Long priceId, String seenImage, Long seenVintageId, int bottleCount) {
        this.price_id = priceId;
        this.seen_image = seenImage;
        this.seen_vintage_id = seenVintageId;
        this.bottle_count = bottleCount;
    }

    public void setCartType(String cartType) {
        this.cart_type = cartType;
    }

    /** Kinds of carts: a quick (express) checkout cart or the regular one. */
    public enum CartType {
        REGULAR("regular"),
        QUICK("quick");

        public final String value;

        CartType(String value) {
            this.value = value;
        }
    }
}
