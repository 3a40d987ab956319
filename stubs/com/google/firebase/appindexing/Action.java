// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), not served here.
package com.google.firebase.appindexing;

/** A user action on a piece of app content: its type, the content's name and its URL. */
public final class Action {
    public final String type;
    public final String name;
    public final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
