package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A chapter of an adventure: its challenges unlock on unlockDate. */
public class Chapter implements Serializable {
    public long id;
    public String name;
    public String image;
    public String content;
    public boolean unlocked;
    public Date unlockDate;
    public List<Challenge> challenges;
    public String dependencyExplanation;
}
