package com.soltator.jsonModels;

public class WineAdventure {
}
