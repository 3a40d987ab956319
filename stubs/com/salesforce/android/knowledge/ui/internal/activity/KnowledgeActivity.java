// Stand-in for the Salesforce Knowledge SDK UI (com.salesforce.service:knowledge-ui), not served by any registry.
package com.salesforce.android.knowledge.ui.internal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * The screen the knowledge UI runs in: an empty full-screen container. The knowledge client watches the
 * activity's lifecycle and puts its fragment (tag "KnowledgeFragment") into the container.
 */
public class KnowledgeActivity extends AppCompatActivity {
    /** How many knowledge screens have been created in this process. */
    public static int b;

    /** The controller that shows this screen, held weakly. */
    public WeakReference<?> a = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b++;
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
    }

    /** Back leaves the scene shown for the one before it; leaving the first scene closes the knowledge UI. */
    @Override
    public void onBackPressed() {
        if (a.get() instanceof ui.KnowledgeController) {
            ((ui.KnowledgeController) a.get()).sceneManager.navigateBack();
        } else {
            super.onBackPressed();
        }
    }
}
