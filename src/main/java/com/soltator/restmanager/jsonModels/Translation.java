package com.soltator.restmanager.jsonModels;

/** A text to translate, as the translation service takes it. */
public class Translation implements java.io.Serializable {
    public String Text;

    public Translation(String text) {
        this.Text = text;
    }
}
