/*
 * Camera screen for taking a story photo. The layout holds a CameraPreviewFragment child and dims
 * the top and bottom overlays. The cancel, capture, switch-camera and permission buttons go
 * through dispatcher objects that call back into this fragment with an action code. On each resume
 * the fragment compares the camera permission with the permission panel's visibility: it hides the
 * panel once permission is granted and shows it again while permission is missing. Capturing and
 * stopping both go through the preview's cameraController.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.checkout3.ClickActionHandler;
import app.checkout3.ClickDispatcher;
import app.checkout4.ClickHandler;
import scan.ScanCallback;
import app.ui.listeners.ActionClickListener;

import com.soltator.activityfeed.R;
import com.soltator.camera.CameraPreviewFragment;
import com.soltator.views.AnimationUtils;

public class StoryCaptureCameraFragment extends Fragment implements ScanCallback {
   public static final int DEFAULT_VALUE = 0;
   public CameraPreviewFragment cameraPreview;
   public View permissionsContainer;


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_story_capture_camera, container, false);
      // Found in the child fragment manager and may be null; onActionClick checks for that,
      // stopCamera does not.
      this.cameraPreview = (CameraPreviewFragment)this.getChildFragmentManager().findFragmentById(R.id.camera_preview);
      View topOverlay = root.findViewById(R.id.top_overlay);
      View bottomOverlay = root.findViewById(R.id.bottom_overlay);
      // An alpha of 178 out of 255 leaves the overlays about 70% opaque.
      topOverlay.getBackground().setAlpha(178);
      bottomOverlay.getBackground().setAlpha(178);
      root.findViewById(R.id.cancel).setOnClickListener(new ClickDispatcher(this, 12));
      ImageView captureBtn = root.findViewById(R.id.capture);
      captureBtn.setOnClickListener(new ClickHandler(this, 10));
      ImageView switchCameraBtn = root.findViewById(R.id.switch_camera);
      switchCameraBtn.setOnClickListener(new ActionClickListener(this, 5));
      this.permissionsContainer = root.findViewById(R.id.permissions_container);
      ((Button)root.findViewById(R.id.permissions_button)).setOnClickListener(new ClickActionHandler(this, 15));
      return root;
   }

   @Override
   public void onResume() {
      super.onResume();
      if(this.getActivity() != null) {
         // 0 is PackageManager.PERMISSION_GRANTED. The panel is hidden only when it is VISIBLE (0)
         // and shown only when it is GONE (8), so an INVISIBLE panel is left as it is.
         if(ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.CAMERA") == 0) {
            if(this.permissionsContainer.getVisibility() == 0) {
               AnimationUtils.hideView(this.permissionsContainer);
            }
         } else if(8 == this.permissionsContainer.getVisibility()) {
            AnimationUtils.showView(this.permissionsContainer);
         }
      }

   }

   /**
    * The capture button: takes the story photo with the preview's camera, which hands the saved
    * file on. Nothing happens before the preview's camera exists.
    */
   public void onActionClick() {
      if (this.cameraPreview != null && this.cameraPreview.cameraController != null) {
         this.cameraPreview.cameraController.takePicture(false, false);
      }
   }

   /**
    * Stops the preview and keeps the camera open. Requires cameraPreview to have been found in
    * onCreateView.
    */
   @Override
   public void stopCamera() {
      this.cameraPreview.cameraController.stop(false);
   }
}
