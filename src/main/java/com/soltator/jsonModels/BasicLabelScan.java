package com.soltator.jsonModels;

/**
 * State of a label scan: its status, processing id and a millisecond count.
 */
public class BasicLabelScan implements java.io.Serializable {
    public String status;
    public String processing_id;
    public int matches_after_msec;
}
