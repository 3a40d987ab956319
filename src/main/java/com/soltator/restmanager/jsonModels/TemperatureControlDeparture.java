package com.soltator.restmanager.jsonModels;

public class TemperatureControlDeparture implements java.io.Serializable {
    /** The merchant whose temperature-controlled departure this is. */
    public Long merchant_id;
}
