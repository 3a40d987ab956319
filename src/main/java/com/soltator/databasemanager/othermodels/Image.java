package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** Image set of an adventure, as URLs. */
public class Image implements Serializable {
    public String name;
    public String badge;
    public String card;
    public String large_background;
}
