/*
 * Extends the stored TopList with its image, its author as a full backend user, and its list
 * items.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.jsonModels.TopListItem;
import java.util.List;

public class TopListBackend extends TopList {
    public WineImageBackend image;
    public UserBackend author;
    public List<TopListItem> items;
}
