/*
 * ViewPager that draws a scaled background image behind its pages and offsets it horizontally by a
 * third of the pages' scroll position. The image comes from the parallax_src attribute; setAdapter
 * rescales it for the screen height and page count, onLayout centres it vertically, onPageScrolled
 * sets its horizontal offset, and onDraw paints it at both offsets before the pages.
 */
package com.soltator.elbevik;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ParallaxViewPager extends ViewPager {

    public Bitmap parallaxBitmap;
    public Bitmap sourceBitmap;
    public int pageWidth;
    public int offsetX;
    public int offsetY;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only a bitmap drawable is used; any other drawable leaves sourceBitmap null, so
        // setParallax makes a 1×1 alpha-only bitmap instead.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxHorizontalRecyclerView);
        Drawable drawable = a.getDrawable(R.styleable.ParallaxHorizontalRecyclerView_parallax_src);
        if (drawable instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        a.recycle();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Scaling depends on the page count, so it is redone each time an adapter is set.
        setParallax(sourceBitmap);
    }

    public void setParallax(Bitmap sourceBitmap) {
        if (sourceBitmap != null) {
            Point screenSize = getScreenSize();
            int height = screenSize.y;
            int width = screenSize.x * 2;
            // Without an adapter one page is assumed.
            int numberOfPages = getAdapter() != null ? getAdapter().getCount() : 1;
            // The background moves a third of the screen per page, and is never narrower than
            // twice the screen.
            float minimumWidth = Math.max(width, screenSize.x + (numberOfPages - 1) * screenSize.x / 3f);

            // Use the larger of the two ratios, so the image covers both the height and the minimum width
            float newWidth = minimumWidth / sourceBitmap.getWidth();
            sourceBitmap.getWidth();
            // E.g. a 1080×1920 screen with 7 pages needs max(2160, 1080 + 6×360) = 3240 px; a
            // 1000×800 image gives ratios 2.4 and 3.24, so it becomes 3240 px wide, while its
            // height is always set to the screen height.
            float resizeRatio = Math.max((float) height / (float) sourceBitmap.getHeight(), newWidth);
            parallaxBitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.round(sourceBitmap.getWidth() * resizeRatio), height, false);
        } else {
            parallaxBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
    }

    private Point getScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width inside the padding, used to turn a page index into pixels.
        pageWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        if (parallaxBitmap != null) {
            // Centres the image vertically: an image 200 px taller than the view is drawn from y =
            // -100.
            int extraHeight = (parallaxBitmap.getHeight() - getHeight()) / 2;
            offsetY = -extraHeight;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (parallaxBitmap != null) {
            // Painted first, so page content draws over it.
            canvas.drawBitmap(parallaxBitmap, offsetX, offsetY, null);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With 1000 px pages, page 2 and 300 px of swipe give offsetX = (2000 + 300) / 3 = 766
        // after integer division.
        offsetX = (position * pageWidth + positionOffsetPixels) / 3;
    }
}
