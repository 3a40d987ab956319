package com.soltator.jsonModels;

public class WineAdventure implements java.io.Serializable {
}
