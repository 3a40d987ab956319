package com.soltator.jsonModels;

public class Referral implements java.io.Serializable {
    public String claim_link;
    /** The code the referral link is shared under. */
    public String short_link_code;
}
