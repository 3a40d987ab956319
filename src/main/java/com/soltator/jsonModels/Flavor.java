package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import java.util.List;

public class Flavor implements java.io.Serializable {
    public Object stats;
    public List<FlavorKeyword> primary_keywords;
    public FlavorGroup group;
}
