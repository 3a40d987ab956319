package com.soltator.databasemanager.othermodels;

import com.soltator.databasemanager.vivinomodels.DetectionRule;

import java.io.Serializable;
import java.util.List;

public class DetectionRules implements Serializable {
    public List<DetectionRule> rules;
    /** The flavor groups, each with the words (and their aliases) that point to it. */
    public List<Flavor> flavors;

    public static class Flavor implements Serializable {
        public FlavorGroup group;
        public List<Word> words;
    }

    public static class Word implements Serializable {
        public List<String> aliases;
    }
}
