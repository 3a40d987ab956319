package com.soltator.databasemanager.othermodels;

import com.soltator.databasemanager.vivinomodels.DetectionRule;

import java.io.Serializable;
import java.util.List;

public class DetectionRules implements Serializable {
    public List<DetectionRule> rules;
}
