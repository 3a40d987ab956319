// Stand-in for the Salesforce Service SDK (service-common) threading Job: work that a JobQueue runs.
package com.salesforce.android.service.common.utilities.threading;

import app.task2.TaskResultSetter;

public interface Job<T> {
    void execute(TaskResultSetter<T> setter);
}
