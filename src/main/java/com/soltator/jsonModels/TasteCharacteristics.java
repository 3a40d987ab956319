package com.soltator.jsonModels;

import java.util.List;

public class TasteCharacteristics implements java.io.Serializable {

    public static class Structure implements java.io.Serializable {
    }

    public List<Flavor> flavor;
}
