package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Adventure;

/** A plain text segment of a chapter. */
public class Default extends ChapterContentItemBase {
    public String text;

    public Default(String text) {
        this.text = text;
        this.type = Adventure.ItemType.DEFAULT;
    }

    /** How a heading's text is marked up inside the segment: the tags around it. */
    public enum HeadingType {
        BOLD("<b>", "</b>");

        public final String startTag;
        public final String endTag;

        HeadingType(String startTag, String endTag) {
            this.startTag = startTag;
            this.endTag = endTag;
        }
    }
}
