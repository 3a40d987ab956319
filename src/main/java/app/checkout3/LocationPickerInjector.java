/*
 * Declares the no-argument injection call that LocationPickerContextListener makes on the
 * generated component.
 */
package app.checkout3;

public interface LocationPickerInjector {
    void inject2();
}
