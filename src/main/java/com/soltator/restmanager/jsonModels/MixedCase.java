/*
 * A mixed case offer: total price, contents with quantities, a free-shipping flag, the merchant
 * and the average rating. sameContents compares two cases entry by entry.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MixedCase implements java.io.Serializable {
    @SerializedName("total_price")
    public float totalPrice;
    public List<MixedContent> contents;
    @SerializedName("qualify_free_shipping")
    public boolean qualifyFreeShipping;
    @SerializedName("merchant_id")
    public Long merchantId;
    @SerializedName("average_rating")
    public float averageRating;

    /**
     * The same wines in the same quantities, in the same order, as the other case (the price is
     * not compared).
     */
    public boolean sameContents(MixedCase other) {
        if (other == null || contents == null || other.contents == null || contents.size() != other.contents.size()) {
            return false;
        }
        // Position matters, so the same wines in a different order compare unequal.
        for (int i = 0; i < contents.size(); i++) {
            MixedContent mine = contents.get(i);
            MixedContent theirs = other.contents.get(i);
            // A missing vintage id on this side fails the match, so two entries that both lack one
            // are unequal. For example, quantities 2 and 2 with ids 7 and 7 pass, while ids 7 and
            // null fail.
            if (mine.quantity != theirs.quantity || vintageId(mine) == null || !vintageId(mine).equals(vintageId(theirs))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives null when the item or its vintage is absent, so the comparison never dereferences a
     * missing item.
     */
    private static Long vintageId(MixedContent content) {
        return content.item == null || content.item.vintage == null ? null : content.item.vintage.getId();
    }
}
