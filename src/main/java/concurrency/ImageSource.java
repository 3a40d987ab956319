package concurrency;

import com.salesforce.android.service.common.utilities.threading.Job;

/**
 * Work that produces one value for a job queue, such as a page's text or a downloaded image.
 */
public interface ImageSource<T> extends Job<T> {
}
