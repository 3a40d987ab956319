/*
 * Finishes the activity it is given and then clears the controller's stored activity reference;
 * close uses it on whatever activity the controller still holds.
 */
package ui;

import androidx.appcompat.app.AppCompatActivity;

import core.functional.Consumer2;

public final class CloseKnowledgeAction implements Consumer2 {
    public final KnowledgeController controller;

    public CloseKnowledgeAction(KnowledgeController knowledgeController) {
        this.controller = knowledgeController;
    }

    @Override
    public final void accept(Object activity) {
        ((AppCompatActivity) activity).finish();
        this.controller.activityRef.clear();
    }
}
