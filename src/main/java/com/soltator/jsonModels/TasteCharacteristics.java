package com.soltator.jsonModels;

import java.util.List;

public class TasteCharacteristics {

    public static class Structure {
    }

    public List<Flavor> flavor;
}
