package com.soltator.models;

/** A picture of the device's gallery: its content address, file path and the month it was taken. */
public class Img {
    private final String title;
    private final String contentUrl;
    private final String path;
    private final String monthTaken;

    public Img(String title, String contentUrl, String path, String monthTaken) {
        this.title = title;
        this.contentUrl = contentUrl;
        this.path = path;
        this.monthTaken = monthTaken;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
