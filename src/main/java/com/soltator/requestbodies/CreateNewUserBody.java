/*
 * Holds the sign-up request body as plain public fields, each filled once by the constructor.
 */
package com.soltator.requestbodies;

/**
 * Sign-up: credentials, names, an optional profile image (base64), the market and whether the
 * user subscribes to emails.
 */
public class CreateNewUserBody implements java.io.Serializable {
    public String email;
    public String password;
    public String first_name;
    public String last_name;
    public String image;
    public String state;
    public String country;
    public String language;
    public boolean subscribe;

    /**
     * Copies each argument as given, nulls included, into the matching snake_case field; subscribe
     * is primitive and is always present.
     */
    public CreateNewUserBody(String email, String password, String firstName, String lastName, String image,
            String state, String country, String language, boolean subscribe) {
        this.email = email;
        this.password = password;
        this.first_name = firstName;
        this.last_name = lastName;
        this.image = image;
        this.state = state;
        this.country = country;
        this.language = language;
        this.subscribe = subscribe;
    }
}
