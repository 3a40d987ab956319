package com.soltator.jsonModels;

import java.util.List;

public class TasteCharacteristics implements java.io.Serializable {

    /** Where a wine sits on each taste scale; a scale nobody rated is null. */
    public static class Structure implements java.io.Serializable {
        public Float intensity;
        public Float tannin;
        public Float sweetness;
        public Float acidity;
        public Float fizziness;
        /** How many reviews the scales were calculated from. */
        public Integer calculated_structure_count;
    }

    public List<Flavor> flavor;
    public Structure structure;
}
