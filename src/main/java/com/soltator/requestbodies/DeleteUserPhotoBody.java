package com.soltator.requestbodies;

public class DeleteUserPhotoBody {
}
