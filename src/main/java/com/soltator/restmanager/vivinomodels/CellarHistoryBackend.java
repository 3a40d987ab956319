/*
 * The backend form of a cellar history. It adds to the stored fields a list of cellar entries, an
 * available count, and a vintage id that setVintage_id sets.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.CellarHistory;
public class CellarHistoryBackend extends CellarHistory {
    public java.util.List<com.soltator.databasemanager.vivinomodels.UserCellar> history;
    public int available;
    public Long vintage_id;

    public int getAvailable() {
        return available;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }
}
