package app.orders;

import android.content.Context;

import androidx.recyclerview.widget.q_2;

public final class HeaderLayoutManager extends q_2 {

    public HeaderLayoutManager(Context context) {
        super(context);
    }

    /**
     * Always returns -1 instead of the value from q_2.
     */
    @Override
    public final int h() {
        return -1;
    }
}
