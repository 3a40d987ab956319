package com.soltator.requestbodies;

public class CreateNewUserBody {

    public CreateNewUserBody() {
    }
}
