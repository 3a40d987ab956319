package com.soltator.requestbodies;

/** Sets a cart item's bottle count, with the bottle type of its price and what the user saw. */
public class PutCartItem implements java.io.Serializable {
    public Long bottle_type_id;
    public int bottle_count;
    public String seen_image;
    public Long seen_vintage_id;

    public PutCartItem(Long bottleTypeId, int bottleCount, String seenImage, Long seenVintageId) {
        this.bottle_type_id = bottleTypeId;
        this.bottle_count = bottleCount;
        this.seen_image = seenImage;
        this.seen_vintage_id = seenVintageId;
    }
}
