package transition;

import android.view.animation.Animation;

/**
 * The animation scenes change with; a null animation switches scenes at once.
 */
public final class SceneTransition {
    public final Animation animation;

    public SceneTransition(Animation animation) {
        this.animation = animation;
    }
}
