package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Adventure;

/** A plain text segment of a chapter. */
public class Default extends ChapterContentItemBase {
    public String text;

    public Default(String text) {
        this.text = text;
        this.type = Adventure.ItemType.DEFAULT;
    }
}
