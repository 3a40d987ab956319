package com.soltator.jsonModels;

/**
 * A server banner: title, image, link, the user's action, type, a question with its answer, and a
 * payload.
 */
public class Banner implements java.io.Serializable {
    public String title;
    public String image;
    public String link;
    public BannerAction action;
    public Object type;
    public String question;
    public String answer;
    public BannerPayload payload;
}
