// Stand-in for the Salesforce Knowledge SDK UI (com.salesforce.service:knowledge-ui), not served by any registry.
package com.salesforce.android.knowledge.ui;

import android.app.Activity;

/** The knowledge UI that an activity shows; close listeners hear when the user leaves it. */
public interface KnowledgeUI {
    void show(Activity activity);

    interface CloseListener {
        void onClose();
    }
}
