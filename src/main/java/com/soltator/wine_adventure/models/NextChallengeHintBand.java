package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

/**
 * The last row of a chapter: a hint at the chapter after the current one.
 */
public class NextChallengeHintBand extends ChapterContentItemBase
{
    public long adventureId;
    public int currentChapterNumber;
    public Chapter currentChapter;

    public NextChallengeHintBand(long adventureId, int currentChapterNumber, Chapter currentChapter)
    {
        type = Adventure.ItemType.NEXT_CHALLENGE_HINT;
        this.adventureId = adventureId;
        this.currentChapterNumber = currentChapterNumber;
        this.currentChapter = currentChapter;
    }
}
