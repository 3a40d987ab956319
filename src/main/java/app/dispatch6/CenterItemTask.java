package app.dispatch6;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout4.ClubDiscountHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runnable posted by ClubDiscountHelper.layoutSelectedPrice. Kind 1 moves the selected price box
 * over the item at position, with the offset held at the time it runs.
 */
public final class CenterItemTask implements Runnable {
    public final RecyclerView recyclerView;
    public final View view;
    public final int position;
    public final AtomicInteger offset;
    public final int kind;

    public CenterItemTask(RecyclerView recyclerView, View view, int position, AtomicInteger offset, int kind) {
        this.recyclerView = recyclerView;
        this.view = view;
        this.position = position;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ClubDiscountHelper.centerViewOnItem(this.recyclerView, this.view, this.position, this.offset.get());
                return;
            default:
                throw new IllegalStateException("No task of kind " + this.kind);
        }
    }
}
