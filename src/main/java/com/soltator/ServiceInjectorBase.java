/*
 * Abstract and empty; it joins the messaging and job-service injector interfaces with Hilt's
 * ServiceComponent, for ServiceInjectorImpl to implement.
 */
package com.soltator;

import component.ComponentMarker;

import app.jobs.GcmJobServiceAttacher;
import app.jobs.JobServiceAttacher;

import app.messaging.MessagingInjector;

public abstract class ServiceInjectorBase implements
    MessagingInjector,
    GcmJobServiceAttacher,
    JobServiceAttacher,
    dagger.hilt.android.components.ServiceComponent,
    ComponentMarker {
}
