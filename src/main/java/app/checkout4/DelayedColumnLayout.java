/*
 * Runnable that calls ClubDiscountHelper.layoutSelectedPrice again with the same arguments and the
 * attempt count raised by one. layoutSelectedPrice posts it with a delay while the reference item
 * has no view holder, and the growing count is what ends the retries.
 */
package app.checkout4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DelayedColumnLayout implements Runnable {
    public final List options;
    /**
     * Holds the selected position and is passed where layoutSelectedPrice expects
     * selectedPosition.
     */
    public final int columnIndex;
    public final AtomicInteger counter;
    public final RecyclerView recyclerView;
    public final View selectedView;
    public final View underlineView;
    public final int attempt;

    public DelayedColumnLayout(List options, int columnIndex, AtomicInteger counter, RecyclerView recyclerView, View selectedView, View underlineView, int attempt) {
        this.options = options;
        this.columnIndex = columnIndex;
        this.counter = counter;
        this.recyclerView = recyclerView;
        this.selectedView = selectedView;
        this.underlineView = underlineView;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        // Passing attempt + 1 is what stops rescheduling once the count reaches five.
        ClubDiscountHelper.layoutSelectedPrice(this.options, this.columnIndex, this.counter, this.recyclerView, this.selectedView, this.underlineView, this.attempt + 1);

    }
}
