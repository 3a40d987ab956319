package com.soltator.restmanager.jsonModels;

import java.util.Map;

public class DistributionStructure implements java.io.Serializable {

    /**
     * For each taste dimension, how many wines have each value (1.0 to 5.0) of it.
     */
    public static class Structure implements java.io.Serializable {
        public Map<Float, Integer> intensity;
        public Map<Float, Integer> tannin;
        public Map<Float, Integer> sweetness;
        public Map<Float, Integer> acidity;
        public Map<Float, Integer> fizziness;
    }

    public Structure structure;
}
