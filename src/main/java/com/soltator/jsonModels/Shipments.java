/*
 * The parcels of an order, as a list of Shipment.
 */
package com.soltator.jsonModels;

import java.util.List;

public class Shipments implements java.io.Serializable {
    public List<Shipment> shipments;
}
