/*
 * A winery's sponsorship: the winery id, an image, a short extract and the full content.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class WinerySponsorshipBackend implements java.io.Serializable {
    @SerializedName("winery_id")
    public Long wineryId;
    public com.soltator.restmanager.vivinomodels.WineImageBackend image;
    public String extract;
    public String content;
}
