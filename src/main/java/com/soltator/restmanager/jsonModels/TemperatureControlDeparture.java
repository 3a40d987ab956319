package com.soltator.restmanager.jsonModels;

public class TemperatureControlDeparture implements java.io.Serializable {
}
