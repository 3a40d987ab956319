package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Follows the fade of a row's edit link: it is shown when a fade starts and removed from the
 * layout once it has faded out completely.
 */
public final class WineAnimatorListener extends AnimatorListenerAdapter {
    public final WineViewHolder holder;

    public WineAnimatorListener(WineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        holder.edit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (holder.edit.getAlpha() == 0f) {
            holder.edit.setVisibility(View.GONE);
        }
    }
}
