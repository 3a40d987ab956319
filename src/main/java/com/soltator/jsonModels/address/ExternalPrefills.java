package com.soltator.jsonModels.address;

import java.util.ArrayList;

public class ExternalPrefills implements java.io.Serializable {
    public ArrayList<AddressMappingField> gps_fill_in;
}
