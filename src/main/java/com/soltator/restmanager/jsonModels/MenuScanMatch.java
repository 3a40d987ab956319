package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class MenuScanMatch<T> implements java.io.Serializable, dp.WineListItem {
    public T vintage;
    public String text;
    public long id;
    /** The corners of the matched text line (top-left, top-right, bottom-right, bottom-left), each {x, y} as a fraction of the image size. */
    @SerializedName("bounding_area")
    public java.util.ArrayList boundingArea;
    /** The index of the recognized text line. */
    public int line;
    /** The text line's rectangle in the image's pixels; kept on this device only. */
    public transient android.graphics.Rect rect;

    public java.util.ArrayList getBoundingArea() {
        return boundingArea;
    }

    public long getId() {
        return id;
    }

    public int getLine() {
        return line;
    }

    public String getText() {
        return text;
    }

    public T getVintage() {
        return vintage;
    }

    public void setBoundingArea(java.util.ArrayList boundingArea) {
        this.boundingArea = boundingArea;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setRect(android.graphics.Rect rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVintage(T vintage) {
        this.vintage = vintage;
    }
}
