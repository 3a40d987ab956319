package model;

import android.widget.ImageView;

import soltator.web.app.R;

/**
 * The small icon beside a ranking row telling how the rank moved since the last ranking: up
 * (a smaller number), down, or unchanged. A row without a previous rank (0 or less) counts as
 * unchanged.
 */
public final class RankChangeHelper {

    private RankChangeHelper() {
    }

    public static void setRankChangeIcon(ImageView icon, int rank, int previousRank) {
        if (previousRank <= 0 || previousRank == rank) {
            icon.setImageResource(R.drawable.ic_rank_same);
        } else if (rank < previousRank) {
            icon.setImageResource(R.drawable.ic_rank_up);
        } else {
            icon.setImageResource(R.drawable.ic_rank_down);
        }
    }
}
