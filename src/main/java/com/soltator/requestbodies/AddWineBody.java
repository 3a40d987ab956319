package com.soltator.requestbodies;

public class AddWineBody {

    public AddWineBody() {
    }
}
