/*
 * Draws a photo of a wine list, fitted to the view's width, and draws a box over each adapter item
 * that is a MenuScanMatch. The boxes use the same scale and scroll offset as the photo. Every box
 * position comes from boxOf, which takes the view width, the original image size and scrollOffset,
 * so drawing, hit testing and centring line up. setBackgroundFile must run first: until it has set
 * imageWidth and imageHeight, the shown height is zero and no box can be placed.
 */
package com.soltator.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.soltator.restmanager.jsonModels.MenuScanMatch;

import java.io.File;
import java.util.List;

import dp.WineListItem;

/**
 * Shows the photo of a scanned wine list, fitted to the view's width, with a box around every
 * matched line (the adapter's MenuScanMatch items). Tapping a box, next() or previous() selects a
 * match and reports it to the item click listener; the selected box is kept in the middle of the
 * view.
 */
public class WineListView extends WineListAdapterView {

    /**
     * The bitmap may be decoded at a smaller size than imageWidth × imageHeight. It is always
     * stretched to the view width, so the decoded size never enters any coordinate maths.
     */
    public Bitmap background;
    /** The photo's size in pixels before it was scaled down for showing. */
    public int imageWidth;
    public int imageHeight;
    /**
     * An index into the adapter, or -1 when nothing is selected.
     */
    public int selectedPosition = -1;
    /** How far the photo is moved up, in view pixels. */
    public float scrollOffset;

    /**
     * Boxes are drawn in one of three paints: one for a match with a vintage, one for a match
     * without, and one for the selected box.
     */
    public final Paint matchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint noMatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single rectangle that boxOf overwrites on every call; drawing, hit testing and centring
     * all reuse it.
     */
    public final RectF boxRect = new RectF();
    public final GestureDetector gestureDetector;

    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the data changes, the boxes are redrawn and the selection is kept.
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // When the data is invalidated, the selected index may no longer point at the same
            // item, so the selection is cleared.
            selectedPosition = -1;
            invalidate();
        }
    };

    public WineListView(Context context) {
        this(context, null);
    }

    public WineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views that don't draw themselves have onDraw skipped; this makes sure the photo and
        // boxes get drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        matchPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and multiplied by density, so boxes are 2dp, 1dp and 3dp
        // thick on every screen.
        matchPaint.setStrokeWidth(2 * density);
        matchPaint.setColor(Color.rgb(0x2e, 0x9e, 0x5b));
        noMatchPaint.setStyle(Paint.Style.STROKE);
        noMatchPaint.setStrokeWidth(density);
        noMatchPaint.setColor(Color.GRAY);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(3 * density);
        selectedPaint.setColor(Color.rgb(0xc8, 0x1e, 0x3c));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, so
                // scrolls and taps are recognised.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which increases the offset and
                // moves the photo up with the finger.
                scrollTo(scrollOffset + distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = findPositionAt(e.getX(), e.getY());
                if (position >= 0) {
                    select(position);
                }
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ArrayAdapter<WineListItem> adapter) {
        ArrayAdapter<WineListItem> old = getAdapter();
        if (old != null) {
            // The observer is taken off the old adapter, so its later changes no longer redraw
            // this view.
            old.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        selectedPosition = -1;
        invalidate();
    }

    /**
     * Loads the photo to show, scaled down to at most 2048 pixels on its longer side.
     */
    public void setBackgroundFile(File file) {
        if (file == null || !file.exists()) {
            background = null;
            invalidate();
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        imageWidth = bounds.outWidth;
        imageHeight = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side fits. For example, 5000 px gives 5000 > 2048,
        // so 2; then 2500 > 2048, so 4; then 1250, which stops. imageWidth and imageHeight keep
        // the full size that box rectangles are measured in.
        while (Math.max(imageWidth, imageHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        background = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        scrollOffset = 0;
        // The measured height depends on the photo's aspect ratio, so a layout pass is requested.
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelection(int position) {
        ArrayAdapter<WineListItem> adapter = getAdapter();
        // Out-of-range positions are ignored and leave the current selection as it is.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        Object item = adapter.getItem(position);
        if (item instanceof MenuScanMatch) {
            centerSelectedItemOnScreen((MenuScanMatch) item);
        }
        invalidate();
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * Selects the next match below the selected one that was matched to a vintage.
     */
    public void next() {
        ArrayAdapter<WineListItem> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Starting at selectedPosition + 1 means that with no selection (-1) the search begins at
        // the first item. Matches without a vintage are skipped.
        for (int i = selectedPosition + 1; i < adapter.getCount(); i++) {
            if (hasVintage(adapter.getItem(i))) {
                select(i);
                return;
            }
        }
    }

    /**
     * Selects the nearest match above the selected one that was matched to a vintage.
     */
    public void previous() {
        ArrayAdapter<WineListItem> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // With no selection (-1), the start index is -2, so nothing is selected. The min with the
        // count keeps a stale index past the end within range.
        for (int i = Math.min(selectedPosition, adapter.getCount()) - 1; i >= 0; i--) {
            if (hasVintage(adapter.getItem(i))) {
                select(i);
                return;
            }
        }
    }

    /**
     * Moves the photo so the match's box is in the middle of the view, as far as the photo
     * reaches.
     */
    public void centerSelectedItemOnScreen(MenuScanMatch match) {
        if (match == null || !boxOf(match, boxRect)) {
            return;
        }
        // boxRect is in view coordinates, so adding scrollOffset gives the box centre on the
        // photo. For example, a centre at 900 with offset 0 in an 800 px view asks for 500, which
        // scrollTo then clamps.
        scrollTo(boxRect.centerY() + scrollOffset - getHeight() / 2f);
    }

    public final void select(int position) {
        // The selection is stored before the listener runs, so getSelectedItemPosition already
        // returns the new index inside the click callback.
        setSelection(position);
        ArrayAdapter<WineListItem> adapter = getAdapter();
        performItemClick(this, position, adapter != null ? adapter.getItemId(position) : position);
    }

    public static boolean hasVintage(Object item) {
        return item instanceof MenuScanMatch && ((MenuScanMatch) item).getVintage() != null;
    }

    /**
     * The position of the match whose box holds the point, or -1.
     */
    public final int findPositionAt(float x, float y) {
        ArrayAdapter<WineListItem> adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Items are checked in adapter order, so where boxes overlap the earliest item wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MenuScanMatch && boxOf((MenuScanMatch) item, boxRect) && boxRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The match's box in view coordinates: from its bounding area (corners as fractions of the
     * photo), else from its rectangle in photo pixels. False when neither is known.
     */
    public final boolean boxOf(MenuScanMatch match, RectF out) {
        float shownWidth = getWidth();
        float shownHeight = shownImageHeight();
        if (shownWidth <= 0 || shownHeight <= 0) {
            return false;
        }
        List<?> corners = match.getBoundingArea();
        if (corners != null && !corners.isEmpty()) {
            // The corners start at opposite extremes, so the first valid corner sets all four
            // edges. If no corner is valid, left stays above right and the rectangle fallback is
            // used.
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (Object corner : corners) {
                if (!(corner instanceof List) || ((List<?>) corner).size() < 2) {
                    continue;
                }
                float x = ((Number) ((List<?>) corner).get(0)).floatValue();
                float y = ((Number) ((List<?>) corner).get(1)).floatValue();
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
            if (left <= right && top <= bottom) {
                // Fractions are scaled by the shown size. For example, with a view width of 1000,
                // a shown height of 1500 and an offset of 100, corners (0.1, 0.2) and (0.5, 0.3)
                // give the box 100, 200, 500, 350.
                out.set(left * shownWidth, top * shownHeight - scrollOffset, right * shownWidth, bottom * shownHeight - scrollOffset);
                return true;
            }
        }
        Rect rect = match.rect;
        if (rect != null && imageWidth > 0 && imageHeight > 0) {
            // Rectangles are in original photo pixels. A 4000 px wide photo in a 1000 px view
            // scales by 0.25, and the same factor applies on both axes because the photo keeps its
            // aspect ratio.
            float scale = shownWidth / imageWidth;
            out.set(rect.left * scale, rect.top * scale - scrollOffset, rect.right * scale, rect.bottom * scale - scrollOffset);
            return true;
        }
        return false;
    }

    /** The photo's height once fitted to the view's width. */
    public final float shownImageHeight() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return 0;
        }
        // For example, a 4000 × 6000 photo in a 1000 px wide view is shown 1500 px tall.
        return getWidth() * (float) imageHeight / imageWidth;
    }

    public final void scrollTo(float offset) {
        // The offset is clamped between 0 and the part of the photo below the view. A 1500 px
        // photo in an 800 px view allows up to 700, and a photo shorter than the view can't
        // scroll.
        float max = Math.max(0, shownImageHeight() - getHeight());
        scrollOffset = Math.max(0, Math.min(offset, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the view takes the photo's aspect-ratio height, capped by
            // an at-most limit. Before any photo is loaded, that height is 0.
            height = imageWidth > 0 ? Math.round(width * (float) imageHeight / imageWidth) : 0;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // The photo is drawn into the full shown size and shifted up by the offset; the canvas
            // clips whatever falls outside the view.
            RectF target = new RectF(0, -scrollOffset, getWidth(), shownImageHeight() - scrollOffset);
            canvas.drawBitmap(background, null, target, null);
        }
        ArrayAdapter<WineListItem> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!(item instanceof MenuScanMatch) || !boxOf((MenuScanMatch) item, boxRect)) {
                continue;
            }
            // Selection takes priority over the vintage colour, so the selected box is always
            // drawn in the selected paint.
            Paint paint = i == selectedPosition ? selectedPaint : hasVintage(item) ? matchPaint : noMatchPaint;
            canvas.drawRect(boxRect, paint);
        }
    }
}
