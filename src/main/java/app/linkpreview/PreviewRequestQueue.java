/*
 * Holds the preview context and a pending list. LinkPreviewManager puts the LinkPreviewer it
 * builds into pending.
 */
package app.linkpreview;

import com.salesforce.android.service.common.utilities.threading.JobQueue;
import core.PreviewContext;

import java.util.ArrayList;

public final class PreviewRequestQueue implements RequestQueue {

    public final PreviewContext context;
    public final ArrayList pending;

    public PreviewRequestQueue(Builder builder) {
        this.context = builder.context;
        this.pending = new ArrayList<>();
    }

    /**
     * Carries the context from the manager to the queue's constructor.
     */
    public static final class Builder {
        public final PreviewContext context;

        public Builder(JobQueue executor, PreviewContext context) {
            this.context = context;
        }
    }
}
