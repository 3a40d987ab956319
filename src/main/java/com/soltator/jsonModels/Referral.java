package com.soltator.jsonModels;

public class Referral {
    public String claim_link;
}
