/*
 * Has no fields, so it serializes to an empty request body.
 */
package com.soltator.requestbodies;

public class DeleteUserPhotoBody implements java.io.Serializable {
}
