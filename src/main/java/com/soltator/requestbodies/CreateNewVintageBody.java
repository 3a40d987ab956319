/*
 * An empty request body for creating a vintage, with no fields.
 */
package com.soltator.requestbodies;

public class CreateNewVintageBody implements java.io.Serializable {
}
