package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/** A band of wines from an explore query; the wines are loaded into it once (callComplete). */
public class ExploreBand extends ChapterContentItemBase {
    public String exploreQuery;
    public int numberOfWines;
    public boolean showAll;
    public transient boolean callComplete;
    public transient List<VintageBackend> vintageBackendList;
}
