/*
 * A finished menu scan: its id, the scan time, and the text lines matched to vintages, each a
 * MenuScanMatch holding a VintageBackend.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import java.util.List;

public class MenuScanFull implements java.io.Serializable {
    @SerializedName("scan_time")
    public float scanTime;
    public long id;
    public List<MenuScanMatch<VintageBackend>> matches;

    public long getId() {
        return id;
    }

    public List<MenuScanMatch<VintageBackend>> getMatches() {
        return matches;
    }

    public float getScanTime() {
        return scanTime;
    }

    /**
     * setId is the only setter here; Gson fills the other fields from the scan_time, id and
     * matches keys.
     */
    public void setId(long id) {
        this.id = id;
    }
}
