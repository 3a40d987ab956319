/*
 * Callback interface that receives a MixedCaseActivity through onMixedCaseChosen.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.MixedCaseActivity;

public interface MixedCaseActionListener {
    void onMixedCaseChosen(MixedCaseActivity activity);
}
