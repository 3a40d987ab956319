package com.soltator.jsonModels;

/**
 * A piece of web content: link, headline, title, id, image and excerpt, each read through a
 * getter. The id is a primitive long, so content without an id reads as 0.
 */
public class WebContent implements java.io.Serializable {
    public String url;
    public String headline;
    public String title;
    public long id;
    public String image;
    public String excerpt;

    public String getExcerpt() {
        return excerpt;
    }

    public String getHeadline() {
        return headline;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
