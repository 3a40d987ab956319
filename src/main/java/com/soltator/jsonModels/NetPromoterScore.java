package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore implements java.io.Serializable {
    public LastScore last_score;
    public List<String> answers;
    /** The question shown above the scale. */
    public String question;

    /** The last score the user gave, 0 to 10. */
    public static class LastScore implements java.io.Serializable {
        public Integer score;
    }
}
