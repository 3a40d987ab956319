package com.soltator.jsonModels;

public class Referral implements java.io.Serializable {
    public String claim_link;
}
