package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.List;

/** A quiz question with its answer options. */
public class Question implements Serializable {
    public String question;
    public List<Option> options;
}
