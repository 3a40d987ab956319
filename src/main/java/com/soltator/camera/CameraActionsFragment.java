/*
 * Shows one capture button and passes its clicks to the host activity, which must implement
 * CameraActions. onAttach stores the activity as the callback target, and onCreateView then wires
 * the button to it.
 */
package com.soltator.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import scan.CameraActions;

import com.soltator.android.camera.R;

public class CameraActionsFragment extends Fragment {
    /**
     * Set to the host activity in onAttach and null before that; the click listener calls it
     * without a null check.
     */
    public CameraActions callbacks;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host does not implement CameraActions; the rethrow adds the
            // host's toString so the crash names the activity.
            callbacks = (CameraActions) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement CameraActions");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_camera_actions, container, false);

        Button capture = view.findViewById(R.id.capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                callbacks.onCaptureClicked();
            }
        });
        return view;
    }
}
