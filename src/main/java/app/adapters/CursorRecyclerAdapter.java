package app.adapters;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a cursor: row n is bound with the cursor moved to n.
 * Item ids come from the cursor's "_id" column when it has one.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Cursor cursor;
    private boolean dataValid;
    private int rowIdColumn;

    public CursorRecyclerAdapter(Cursor cursor) {
        init(cursor);
    }

    private void init(Cursor c) {
        cursor = c;
        dataValid = c != null;
        rowIdColumn = dataValid ? c.getColumnIndex("_id") : -1;
    }

    /** Binds {@code holder} to the row the cursor is moved to. */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && rowIdColumn >= 0 && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Shows {@code newCursor} instead of the current cursor and returns the old one, not closed
     * (null when it was the same cursor).
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor old = cursor;
        init(newCursor);
        notifyDataSetChanged();
        return old;
    }

    /** Shows {@code newCursor} instead of the current cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null) {
            old.close();
        }
    }
}
