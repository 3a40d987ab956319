// Stand-in for the Salesforce Knowledge SDK UI (com.salesforce.service:knowledge-ui), not served by any registry.
package com.salesforce.android.knowledge.ui;

import android.app.Activity;

import com.salesforce.android.knowledge.core.model.ArticleDetails;

/** The knowledge UI that an activity shows; close listeners hear when the user leaves it. */
public interface KnowledgeUI {
    void show(Activity activity);

    /** Shows the knowledge UI opened at the given article; by default just shows it. */
    default void showWithConfig(Activity activity, ArticleDetails article) {
        show(activity);
    }

    interface CloseListener {
        void onClose();
    }
}
