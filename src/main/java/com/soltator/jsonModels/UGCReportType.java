package com.soltator.jsonModels;

public class UGCReportType {
    public String description;
}
