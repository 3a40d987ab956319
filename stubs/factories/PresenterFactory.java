// Stand-in for a Salesforce Cases SDK internal interface (com.salesforce.service:cases-ui, not served; real name unknown).
package factories;

import androidx.annotation.NonNull;

import core.PresenterContext;
import mvp.Presenter;

/** Makes the presenter of one screen type for the case UI. */
public interface PresenterFactory {
    @NonNull
    Presenter create(@NonNull PresenterContext context);

    /** Whether this factory makes presenters of the given type. */
    boolean handles(@NonNull Class clazz);
}
