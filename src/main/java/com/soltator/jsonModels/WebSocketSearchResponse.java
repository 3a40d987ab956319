package com.soltator.jsonModels;

/**
 * A reply of the user search socket: the users matching the query.
 */
public class WebSocketSearchResponse implements java.io.Serializable {
    public Payload payload;

    public static class Payload implements java.io.Serializable {
        public java.util.List<BasicUser> users;
    }
}
