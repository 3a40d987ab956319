package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore implements java.io.Serializable {
    public LastScore last_score;
    /** The question asked, and one answer label per tick of the scale (the first and last are shown at its ends). */
    public String question;
    public List<String> answers;

    /** The last score the user gave, 0 to 10. */
    public static class LastScore implements java.io.Serializable {
        public Integer score;
    }
}
