package com.soltator.requestbodies;

import com.soltator.databasemanager.vivinomodels.Place;

/**
 * Adds a vintage to the user's wines: where it was had, the label scan it came from, what was
 * paid and a personal note; each may be null.
 */
public class AddWineBody implements java.io.Serializable {
    public Place place;
    public Long label_scan_id;
    public Price price;
    public String personal_note;

    public AddWineBody(Place place, Long labelScanId, Price price, String personalNote) {
        this.place = place;
        this.label_scan_id = labelScanId;
        this.price = price;
        this.personal_note = personalNote;
    }
}
