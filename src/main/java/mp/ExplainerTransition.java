package mp;

import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;

/**
 * The taste search explainer's window transition: its content fades and slides up from the bottom
 * when it opens, and back down when it closes. The caller sets the duration.
 */
public class ExplainerTransition extends TransitionSet {

    public ExplainerTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new Fade());
        addTransition(new Slide(Gravity.BOTTOM));
    }
}
