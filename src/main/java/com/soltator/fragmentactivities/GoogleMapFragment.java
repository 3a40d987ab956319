package com.soltator.fragmentactivities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.IndicatorRatingBar;

import com.google.android.gms.maps.MapsInitializer;
import maps.MapReadyHandler;
import androidx.appcompat.content.res.AppCompatResources;

import soltator.web.app.R;

/**
 * Extension of SupportMapFragment that adds a transparent view on top of the map view and makes
 * the backgrounds of its SurfaceViews transparent.
 */
public class GoogleMapFragment extends SupportMapFragment {

    public Place place;
    /**
     * An ARGB color of 0 has zero alpha, so it is fully transparent.
     */
    private static final int TRANSPARENT = 0;
    public Bitmap wineryIcon;

    public GoogleMapFragment() {
        super();
    }

    /**
     * Recursively makes the background of every SurfaceView in the given group transparent.
     */
    public static void makeSurfaceViewsTransparent(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View currentView = viewGroup.getChildAt(i);

            if (currentView instanceof ViewGroup) {
                //Check if the surfaceView is in a child layout using recursive function
                makeSurfaceViewsTransparent((ViewGroup) currentView);
            } else if (currentView instanceof SurfaceView) {
                //If the SurfaceView is found we'll make it transparent
                currentView.setBackgroundColor(TRANSPARENT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_winery_32dp);
        // The vector drawable is turned into a bitmap once per creation, so later code can reuse
        // wineryIcon.
        wineryIcon = IndicatorRatingBar.getBitmapFromVectorDrawable(drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View superView =  super.onCreateView(inflater, viewGroup, savedInstanceState);

        //Create transparent view that is a direct child of the mapLayout
        View transparentOverlay = new FrameLayout(getActivity());
        transparentOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The cast needs the view from super to be a ViewGroup. The overlay is added last, so it
        // draws above the map's existing children.
        ViewGroup relativeLayout = (ViewGroup) superView;
        relativeLayout.addView(transparentOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //Makes the background of all SurfaceViews transparent as we don't want black backgrounds
        makeSurfaceViewsTransparent(relativeLayout);

        // getActivity() is only used while the fragment is added. A failure to initialize is
        // logged, and the map view is still returned.
        if(isAdded()) {
            try {
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                Log.e("GoogleMapFragment", "Exception: ", e);
            }
        }

        return superView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so MapReadyHandler is called again each time the fragment
        // comes back.
        getMapAsync(new MapReadyHandler(this));
    }

}
