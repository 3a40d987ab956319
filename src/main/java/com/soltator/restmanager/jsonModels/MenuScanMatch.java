package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class MenuScanMatch<T> implements java.io.Serializable {
    public T vintage;
    public String text;
    public long id;
    @SerializedName("bounding_area")
    public String boundingArea;
    public String line;
    public String rect;

    public String getBoundingArea() {
        return boundingArea;
    }

    public long getId() {
        return id;
    }

    public String getLine() {
        return line;
    }

    public String getText() {
        return text;
    }

    public T getVintage() {
        return vintage;
    }

    public void setBoundingArea(String boundingArea) {
        this.boundingArea = boundingArea;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVintage(T vintage) {
        this.vintage = vintage;
    }
}
