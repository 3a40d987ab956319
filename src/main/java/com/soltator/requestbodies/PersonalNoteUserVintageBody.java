package com.soltator.requestbodies;

/** Sets or, with null, clears a user vintage's personal note. */
public class PersonalNoteUserVintageBody implements java.io.Serializable {
    public String personal_note;

    public PersonalNoteUserVintageBody(String personalNote) {
        this.personal_note = personalNote;
    }
}
