/*
 * Carries the adventure id, the chapter's number and the chapter itself for one chapter content
 * item.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

/**
 * The row under a chapter's text that sums up its challenges.
 */
public class FooterChallengeInfoBand extends ChapterContentItemBase
{
    public long adventureId;
    public int chapterNumber;
    public Chapter chapter;

    /**
     * Fixes the inherited type to FOOTER_CHALLENGE_INFO for every instance and stores the other
     * values as given.
     */
    public FooterChallengeInfoBand(long adventureId, int chapterNumber, Chapter chapter)
    {
        type = Adventure.ItemType.FOOTER_CHALLENGE_INFO;
        this.adventureId = adventureId;
        this.chapterNumber = chapterNumber;
        this.chapter = chapter;
    }
}
