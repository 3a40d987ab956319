package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore implements java.io.Serializable {
    public LastScore last_score;
    /** The question asked, shown above the scale. */
    public String question;
    /** The labels of the scale's ticks, lowest first. */
    public List<String> answers;

    /** The last score the user gave, 0 to 10. */
    public static class LastScore implements java.io.Serializable {
        public Integer score;
    }
}
