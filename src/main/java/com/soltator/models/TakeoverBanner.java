package com.soltator.models;

import com.soltator.jsonModels.BannerAction;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;
import java.util.List;

/** A full-screen banner shown once over the app: a promoted band, a deal sign-up, or a survey. */
public class TakeoverBanner implements Serializable {
    public BannerType type;
    public Image top_image_url;
    public String title_message;
    public String message;
    public String action_button_text;
    public String skip_button_text;
    public Band band;
    /** The wine a wine promo takeover shows. */
    public VintageBackend vintage;
    public String question;
    public List<AnswerOption> answer_options;
    public List<TakeoverMessage> messages;
    /** What the user did with the banner, set when it closes. */
    public BannerAction action;
}
