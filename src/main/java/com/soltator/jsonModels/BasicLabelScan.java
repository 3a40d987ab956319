package com.soltator.jsonModels;

public class BasicLabelScan {
    public String status;
    public Long processing_id;
    public String matches_after_msec;
}
