/*
 * Carries no fields, so it serializes to an empty request body.
 */
package com.soltator.requestbodies;

public class DeleteUserBackgroundBody implements java.io.Serializable {
}
