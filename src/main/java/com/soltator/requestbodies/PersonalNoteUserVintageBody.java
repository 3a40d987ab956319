package com.soltator.requestbodies;

public class PersonalNoteUserVintageBody {
}
