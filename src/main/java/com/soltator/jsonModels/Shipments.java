package com.soltator.jsonModels;

import java.util.List;

public class Shipments {
    public List<Shipment> shipments;
}
