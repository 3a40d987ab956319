package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class PromoPageInformation implements Serializable {
    public String offer_title;
    public String editors_note;
}
