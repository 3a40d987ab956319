package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

/**
 * The chapter's heading row: its number and name, and what is still to do in it.
 */
public class HeaderBand extends ChapterContentItemBase
{
    public long adventureId;
    public int chapterNumber;
    public Chapter chapter;

    public HeaderBand(long adventureId, int chapterNumber, Chapter chapter)
    {
        type = Adventure.ItemType.HEADER_BAND;
        this.adventureId = adventureId;
        this.chapterNumber = chapterNumber;
        this.chapter = chapter;
    }
}
