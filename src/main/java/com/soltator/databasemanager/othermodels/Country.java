package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Country implements Serializable {
    public String code;
    public String name;
}
