package com.soltator.jsonModels;

/**
 * A report type, given only by its description text.
 */
public class UGCReportType implements java.io.Serializable {
    public String description;
}
