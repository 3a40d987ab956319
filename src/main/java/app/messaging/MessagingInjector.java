/*
 * Injection entry point that fills an `FcmListenerService`'s dependencies.
 */
package app.messaging;

import com.soltator.firebase.FcmListenerService;

public interface MessagingInjector {
    void injectService(FcmListenerService service);
}
