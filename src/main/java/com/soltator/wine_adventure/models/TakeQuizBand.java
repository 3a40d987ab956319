/*
 * A chapter content item bound to one challenge, holding the adventure and chapter ids beside it;
 * its type is fixed to TAKE_QUIZ.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

/**
 * A row that starts the quiz of one of the chapter's challenges.
 */
public class TakeQuizBand extends ChapterContentItemBase
{
    public long adventureId;
    /**
     * An id here, where the header and footer bands take the chapter's number instead.
     */
    public long chapterId;
    public Challenge challenge;

    public TakeQuizBand(long adventureId, long chapterId, Challenge challenge)
    {
        type = Adventure.ItemType.TAKE_QUIZ;
        this.adventureId = adventureId;
        this.chapterId = chapterId;
        this.challenge = challenge;
    }
}
