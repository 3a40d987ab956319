/*
 * One entry of a top list: the vintage, the list's id, its rank and its previous rank.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class TopListItem implements java.io.Serializable {
    public VintageBackend vintage;
    @SerializedName("top_list_id")
    public Long topListId;
    /**
     * rank and previous_rank are boxed, so either is null when the JSON lacks it; callers must
     * check before unboxing.
     */
    public Integer rank;
    public Integer previous_rank;

    public Integer getPrevious_rank() {
        return previous_rank;
    }

    public Integer getRank() {
        return rank;
    }

    public Long getTopListId() {
        return topListId;
    }

    public VintageBackend getVintage() {
        return vintage;
    }
}
