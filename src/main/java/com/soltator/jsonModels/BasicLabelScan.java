package com.soltator.jsonModels;

public class BasicLabelScan implements java.io.Serializable {
    public String status;
    public Long processing_id;
    public String matches_after_msec;
}
