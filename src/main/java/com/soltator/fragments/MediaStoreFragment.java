/*
 * Shows the device's images in a RecyclerView once READ_EXTERNAL_STORAGE is granted, and otherwise
 * a permissions panel whose button is handled by ClickActionHandler. The permission is checked on
 * every onResume, so coming back with a grant loads the images. loadImages hides the panel, reuses
 * or creates the MediaAdapter and starts an ImageLoadTask that fills it.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MediaAdapter;

import com.soltator.activityfeed.R;
import com.soltator.views.AnimationUtils;

import app.checkout3.ClickActionHandler;

public class MediaStoreFragment extends Fragment {
    public static final int defaultIndex = 0;
    public RecyclerView imagesRecycler;
    public View permissionsContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_store, container, false);

        imagesRecycler = view.findViewById(R.id.images);
        permissionsContainer = view.findViewById(R.id.permissions_container);

        Button requestPermissions = view.findViewById(R.id.permissions_button);
        requestPermissions.setOnClickListener(new ClickActionHandler(this, 12));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        // 0 is PackageManager.PERMISSION_GRANTED and 8 below is View.GONE, so the panel is
        // animated in only when it is fully hidden, not re-shown on each resume.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            loadImages();
        } else if (8 == permissionsContainer.getVisibility()) {
            AnimationUtils.showView(permissionsContainer);
        }
    }

    public final void loadImages() {
        if (permissionsContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.hideView(permissionsContainer);
        }

        MediaAdapter adapter = (MediaAdapter) imagesRecycler.getAdapter();

        // Reusing the adapter on later resumes lets ImageLoadTask compare the new image count with
        // the current one and animate only the difference.
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity());
            imagesRecycler.setAdapter(adapter);
        }

        new ImageLoadTask(getActivity(), adapter).execute();
    }

    public interface ImagePickListener {
        void onPathPicked(String path);
    }
}
