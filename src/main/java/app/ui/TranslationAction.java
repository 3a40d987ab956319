/*
 * A single callback that performs some step on a TranslationActivity.
 */
package app.ui;

import com.soltator.activities.TranslationActivity;

public interface TranslationAction {
  void apply(TranslationActivity paramTranslationActivity);
}
