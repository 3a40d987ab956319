package com.soltator.restmanager.jsonModels;

/** One result of the translate call: the texts it was translated into. */
public class BingTranslate implements java.io.Serializable {
    public java.util.List<TranslatedText> translations;

    /** A translated text and the language code it is in. */
    public static class TranslatedText implements java.io.Serializable {
        public String text;
        public String to;
    }
}
