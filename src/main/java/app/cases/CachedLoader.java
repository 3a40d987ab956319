/*
 * Collects the five parts of a case layout (person, case info, feed element, case record, photo)
 * in the holder's LayoutState and publishes one snapshot through subject once all five are
 * present. listeners is a synchronized set of Task2 listeners.
 */
package app.cases;

import app.fetch.Fetchable;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import java.util.Collections;
import java.util.Set;
import layout.LayoutState;
import util.ListenerSet;

public abstract class CachedLoader<T> implements Fetchable<T> {

    public final Set<Task2> listeners = Collections.synchronizedSet(new ListenerSet<Task2>());
    public final TaskCompletionSource2<T> subject = new TaskCompletionSource2<>();

    public boolean hasChanges;

    /**
     * Call this after each part is stored. Nothing is sent until all five fields are non-null. The
     * cast requires this instance to be a CaseLayoutHolder, because that class owns the state read
     * here.
     */
    void emitIfComplete() {
        // Get the holder
        CaseLayoutHolder holder = (CaseLayoutHolder) this;
        LayoutState result = holder.state;

        // Test for person
        boolean refresh = result.person != null;

        // Test for caseInfo
        refresh = refresh && result.caseInfo != null;

        // Test for feed
        refresh = refresh && result.feedElement != null;

        // Test for case
        refresh = refresh && result.caseRecord != null;

        // Test for photo
        refresh = refresh && result.photo != null;

        // The fresh LayoutState copies the five references, so a later reassignment of a field in
        // the holder's state leaves the published object unchanged.
        if (refresh) {
            // Send results
            T copy = (T) new LayoutState();
            ((LayoutState) copy).person = result.person;
            ((LayoutState) copy).caseInfo = result.caseInfo;
            ((LayoutState) copy).feedElement = result.feedElement;
            ((LayoutState) copy).caseRecord = result.caseRecord;
            ((LayoutState) copy).photo = result.photo;

            subject.setResultValue(copy);
        }
    }
}
