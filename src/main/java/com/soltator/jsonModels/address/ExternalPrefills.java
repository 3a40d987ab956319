package com.soltator.jsonModels.address;

import java.util.ArrayList;

public class ExternalPrefills {
    public ArrayList<AddressMappingField> gps_fill_in;
}
