package com.soltator.models;

import java.io.Serializable;

/** A message of a takeover banner, shown at its location (and for one given answer, if set). */
public class TakeoverMessage implements Serializable {
    public MessageLocation location;
    public String answer_given;
    public String header;
    public String title_message;
    public String message;
    public String text;
    public Image top_image_url;
    public String action_button;
}
