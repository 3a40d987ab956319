package com.soltator.requestbodies;

public class CreateNewVintageBody {
}
