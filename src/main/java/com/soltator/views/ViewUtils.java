package com.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.othermodels.WineType;

import java.io.Serializable;
import java.util.Locale;

/**
 * View helpers shared by the screens: unit conversion, visibility, fonts of bars and tabs, flags.
 */
public class ViewUtils {

    /** The screen that shows one image full size. */
    public static final String SHOW_IMAGE_ACTIVITY = "com.soltator.activities.ShowImageActivity";

    /** The transition name that the full-size image screen gives its image. */
    public static final String TRANSITION_IMAGE = "EXTRA_IMAGE";

    /** {@code dip} density-independent pixels in pixels, rounded to whole pixels. */
    public static int dipToPixel(Context context, float dip) {
        return Math.round(dipToPixelNew(context, dip));
    }

    /** {@code dip} density-independent pixels in pixels. */
    public static float dipToPixelNew(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    /** {@code cm} centimetres of the screen in pixels. */
    public static float cmToPixels(Context context, float cm) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, cm * 10f, metrics);
    }

    /** Whether the device has a tablet-sized screen (smallest width 600dp or more). */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The bitmap of a (vector) drawable, drawn at its intrinsic size. */
    public static BitmapDrawable getBitmapDrawableFromVectorDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        int width = Math.max(1, drawable == null ? 1 : drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable == null ? 1 : drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The flag of the country with the ISO code {@code countryCode} ("flag_xx"), or a plain fallback. */
    public static Drawable getCountryFlagDrawable(Context context, String countryCode) {
        int id = 0;
        if (countryCode != null && !countryCode.isEmpty()) {
            id = context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(Locale.US), "drawable",
                    context.getPackageName());
        }
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.ic_country_fallback);
    }

    /** Sets {@code typeface} on the text of a tab. */
    public static void setTabTypeface(TabLayout.Tab tab, Typeface typeface) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() != null) {
            applyTypeface(tab.getCustomView(), typeface);
        }
        if (tab.view != null) {
            applyTypeface(tab.view, typeface);
        }
    }

    /** Sets the app's title font on the title of the activity's action bar. */
    public static void setActionBarTypeface(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        if (bar instanceof Toolbar) {
            setActionBarTypeface(activity, (Toolbar) bar);
        }
    }

    /** Sets the app's title font on the title and subtitle of {@code toolbar}. */
    public static void setActionBarTypeface(Activity activity, Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        Typeface typeface = titleTypeface(activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    private static Typeface titleTypeface(Context context) {
        Typeface typeface = null;
        try {
            typeface = ResourcesCompat.getFont(context, R.font.graphik_medium);
        } catch (RuntimeException ignored) {
            // An unreadable font keeps the default one.
        }
        return typeface != null ? typeface : Typeface.DEFAULT_BOLD;
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Opens the full-size image screen for {@code imageUrl}, growing the image out of
     * {@code transitionView}; {@code checkoutItem} (may be null) lets that screen offer the wine.
     */
    public static void startShowImageActivity(Activity activity, String imageUrl, View transitionView,
                                              Serializable checkoutItem) {
        Intent intent = new Intent().setClassName(activity, SHOW_IMAGE_ACTIVITY);
        intent.putExtra("image_url", imageUrl);
        boolean local = imageUrl != null && !imageUrl.startsWith("http");
        intent.putExtra("local_image", local);
        intent.putExtra("cached", true);
        if (checkoutItem != null) {
            intent.putExtra("model", checkoutItem);
        }
        if (transitionView != null) {
            ViewCompat.setTransitionName(transitionView, TRANSITION_IMAGE);
            activity.startActivity(intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, transitionView, TRANSITION_IMAGE).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /** The small grey icon of a wine type (20dp), for filter options and chips. */
    @DrawableRes
    public static int getWineTypeDrawable20(WineType wineType) {
        if (wineType == null) {
            return R.drawable.ic_filter_wine_type_24dp;
        }
        switch (wineType) {
            case RED:
                return R.drawable.wine_red_grey_vector;
            case WHITE:
                return R.drawable.wine_white_grey_vector;
            case SPARKLING:
                return R.drawable.wine_sparkling_grey_vector;
            case ROSE:
                return R.drawable.wine_rose_grey_vector;
            case DESSERT:
                return R.drawable.wine_dessert_grey_vector;
            case FORTIFIED:
                return R.drawable.wine_fortified_grey_vector;
            default:
                return R.drawable.ic_filter_wine_type_24dp;
        }
    }

    /** The light icon of a wine type (20dp), for a selected chip on a dark background. */
    @DrawableRes
    public static int getWineTypeDrawableWhite20(WineType wineType) {
        if (wineType == WineType.RED) {
            return R.drawable.winetype_red_active;
        } else if (wineType == WineType.WHITE) {
            return R.drawable.winetype_white_active;
        }
        return R.drawable.winetype_other_active;
    }

    /**
     * The icon of a food (food pairing filters and lists). This build ships no picture per food,
     * so every food shows the food-pairing icon, in each of the sizes asked for.
     */
    @DrawableRes
    public static int getFoodDrawableMedium(Long foodId) {
        return R.drawable.filter_pairing;
    }

    /** As {@link #getFoodDrawableMedium(Long)}, large. */
    @DrawableRes
    public static int getFoodDrawableLarge(Long foodId) {
        return R.drawable.filter_pairing;
    }

    /** As {@link #getFoodDrawableMedium(Long)}, 20 dp. */
    @DrawableRes
    public static int getFoodDrawableVector20(long foodId) {
        return R.drawable.filter_pairing;
    }

    /** As {@link #getFoodDrawableMedium(Long)}, 20 dp on a dark chip. */
    @DrawableRes
    public static int getFoodDrawableWhite20(long foodId) {
        return R.drawable.filter_pairing;
    }
}
