/*
 * A chapter content item whose type the constructor fixes to PREFACE; text stays null until
 * assigned.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

/**
 * The chapter's opening text, in markdown.
 */
public class Preface extends ChapterContentItemBase
{
    public String text;

    public Preface()
    {
        type = Adventure.ItemType.PREFACE;
    }
}
