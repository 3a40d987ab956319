package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/** A band of the wines of a top list; the wines are loaded into it once (callComplete). */
public class TopListBand extends ChapterContentItemBase {
    public long topListId;
    public boolean isOffer;
    public transient boolean callComplete;
    public transient List<VintageBackend> vintageBackendList;
}
