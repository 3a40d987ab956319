/*
 * Wraps an entry's text in a single Translation; the entry's key and languageCode are not carried
 * over.
 */
package app.ui2;

import com.soltator.restmanager.jsonModels.Translation;

import java.util.ArrayList;

public final class TranslationList extends ArrayList<Translation> {
    public TranslationList(LanguageUtils.TranslationEntry entry) {
        add(new Translation(entry.text));
    }
}
