package com.soltator.requestbodies;

/** Skips a wine club box, with the chosen reason (may be null) and free feedback. */
public class SkipForm implements java.io.Serializable {
    public Long reason_id;
    public String feedback;

    public SkipForm(Long reasonId, String feedback) {
        this.reason_id = reasonId;
        this.feedback = feedback;
    }
}
