package com.soltator.jsonModels;

public class ShipTo implements java.io.Serializable {
}
