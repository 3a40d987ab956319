/*
 * Declares a single callback method that receives a TasteProfileQuestionnaireActivity instance
 * when it is invoked.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;

public interface TasteProfileQuestionnaireCallback {
    void onQuestionnaireActivity(TasteProfileQuestionnaireActivity tasteProfileQuestionnaireActivity);
}
