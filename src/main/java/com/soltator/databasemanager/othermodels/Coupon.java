package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Coupon implements Serializable {
    public String code;
    public String message;
}
