package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Adventure;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One piece of an adventure chapter's content, parsed from the chapter's JSON. The type says which
 * row shows it; localUniqueId tells items apart when the list is updated (it is made on this
 * device and is not part of the JSON).
 */
public class ChapterContentItemBase {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    public Adventure.ItemType type;
    /** Where the item is shown, sent with its analytics (e.g. "Editorial-Article-42"); null when not set. */
    public String source;
    public transient long localUniqueId = NEXT_ID.incrementAndGet();
}
