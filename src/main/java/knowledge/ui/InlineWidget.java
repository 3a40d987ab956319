package knowledge.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that the help center shows inside its own screens, such as the contact buttons.
 */
public interface InlineWidget {

    View createView(Context context, ViewGroup parent);

    void bindView(View view);

    void destroy();
}
