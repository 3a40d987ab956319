/*
 * An image-band chapter item, tagged with the IMAGE_BAND item type, that holds either raw text or
 * a parsed CommonMark node depending on which constructor built it; the other field stays null.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;

import org.commonmark.node.Node;

public class ImageBand extends ChapterContentItemBase
{
    public String text;
    public Node node;

    public ImageBand(String text)
    {
        type = Adventure.ItemType.IMAGE_BAND;
        this.text = text;
    }

    public ImageBand(Node node)
    {
        type = Adventure.ItemType.IMAGE_BAND;
        this.node = node;
    }
}
