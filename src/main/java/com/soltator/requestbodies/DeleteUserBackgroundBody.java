package com.soltator.requestbodies;

public class DeleteUserBackgroundBody {
}
