package com.soltator.models;

import java.io.Serializable;

/** One answer a takeover survey offers. */
public class AnswerOption implements Serializable {
    public String text;
    public String option;
}
