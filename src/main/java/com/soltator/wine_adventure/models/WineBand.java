package com.soltator.wine_adventure.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import java.util.List;

/**
 * A band of wines for a challenge: the wines of its explore query, loaded into it once (callComplete).
 */
public class WineBand extends ChapterContentItemBase
{
    public String exploreQuery;
    public String headline;
    public transient boolean callComplete;
    public transient List<VintageBackend> vintageBackendList;

    public WineBand()
    {
        type = Adventure.ItemType.WINE_BAND;
    }
}
