/*
 * Shows the label image for a user vintage with retake, use, continue and cancel controls, and
 * handles a posted IdFlagParams event by opening the vintage details or posting a
 * ScanVintageViewParams, then finishing the activity with RESULT_OK. onCreate loads the vintage
 * from the "wine_id" argument. onCreateView picks a layout by screen aspect and wires the buttons
 * to the hosting activity, which must implement RetakeHost. onViewCreated fills the preview from
 * the host's image file or, when there is none, from the vintage's large label image. Events
 * arrive only between onStart and onStop, while the fragment is registered with the default
 * EventBus.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.holders.IdFlagParams;
import app.holders.ScanVintageViewParams;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fragments.callbacks.RetakeClickListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

import soltator.database.DatabaseHelper;

public class ScanningFragmentForRetake extends Fragment {
   public static final int NO_FLAGS = 0;
   /**
    * Loaded once in onCreate; the event handler and onViewCreated check it for null before use.
    */
   public UserVintage wineVintage;
   public ImageView previewImage;
   public View retakeButton;
   public ViewAnimator cameraFlipper;

   /**
    * Every click handler and onViewCreated cast getActivity() to this type, so a host activity
    * that does not implement it fails with a ClassCastException.
    */
   public static interface RetakeHost {
      void onRetake();

      void onScanFinished();

      void onUseImage();

      File getImageFile();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      long timestamp = (new Date()).getTime() / 1000L;
      // The fragment must be created with an arguments bundle, because a null bundle throws here;
      // a missing "wine_id" key reads as 0.
      this.wineVintage = DatabaseHelper.getUserVintageDao2().load(this.getArguments().getLong("wine_id"));
   }

   @Override
   public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
      View root = null;
      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      // Taller-than-4:3 screens get the default layout: 1920x1080 gives 1.78 and uses
      // scanning_activity, while 1024x768 gives exactly 1.333, which is not greater, and uses
      // scanning_activity43.
      if((double)metrics.heightPixels / (double)metrics.widthPixels > 4.0 / 3.0) {
         root = inflator.inflate(R.layout.scanning_activity, container, false);
      } else {
         root = inflator.inflate(R.layout.scanning_activity43, container, false);
      }

      RelativeLayout imageContainer = root.findViewById(R.id.previewLayout);
      this.previewImage = imageContainer.findViewById(R.id.scanningframeImage);
      RelativeLayout bottomBar = root.findViewById(R.id.bottom_bar);
      this.cameraFlipper = root.findViewById(R.id.camerabtn_view_flipper);
      this.retakeButton = this.cameraFlipper.findViewById(R.id.cameraRetakeBtn);
      this.retakeButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Disabled and detached before notifying the host, so repeated taps during the
            // transition reach onRetake only once.
            ScanningFragmentForRetake.this.retakeButton.setEnabled(false);
            ScanningFragmentForRetake.this.retakeButton.setOnClickListener((View.OnClickListener)null);
            ((RetakeHost)ScanningFragmentForRetake.this.getActivity()).onRetake();
         }
      });
      ImageView useButton = root.findViewById(R.id.cameraUseButton);
      useButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ((RetakeHost)ScanningFragmentForRetake.this.getActivity()).onUseImage();
         }
      });
      // Acts as a continue button, since its image is replaced below, and hands the image to the
      // host exactly like the use button.
      ImageButton galleryButton = root.findViewById(R.id.cameraGalleryButton);
      galleryButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ((RetakeHost)ScanningFragmentForRetake.this.getActivity()).onUseImage();
         }
      });
      ImageView cancelButton = root.findViewById(R.id.cameraCancelButton);
      cancelButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Leaves without setting a result, unlike the event handler, which sets RESULT_OK.
            ScanningFragmentForRetake.this.getActivity().supportFinishAfterTransition();
         }
      });
      galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
      boolean accepted = this.getArguments().getBoolean("accepted");
      // Without acceptance the view is still laid out but fully transparent.
      if(!accepted) {
         root.setAlpha(0.0F);
      }

      return root;
   }

   /**
    * Reloads the vintage, then posts a ScanVintageViewParams when the flag is off or the vintage
    * lacks an id or vintage id. Otherwise it opens the vintage details with the preview as the
    * shared view. Any exception is only logged, and the activity is still finished.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(IdFlagParams param) {
      boolean performed = param.enabled;

      try {
         if(this.wineVintage != null) {
            this.wineVintage.refresh();
            if(!param.enabled || this.wineVintage.getId() == null || this.wineVintage.getVintage_id() == null) {
               EventBus.getDefault().post(new ScanVintageViewParams(this.wineVintage.getLabelScan(), this.wineVintage, this.previewImage));
            } else {
               FragmentActivity activity = this.getActivity();
               VintageLauncher vintageLauncher = new VintageLauncher(activity);
               vintageLauncher.setUserVintage(this.wineVintage);
               vintageLauncher.setVintageId(this.wineVintage.getVintage_id());
               vintageLauncher.setLabelScan(DatabaseHelper.getLabelScanDao2().load(param.itemId));
               vintageLauncher.sharedView = this.previewImage;
               vintageLauncher.requestCode = null;
               vintageLauncher.screen = SearchSource.SCAN_RETAKE;
               vintageLauncher.openVintageDetails();
            }
         }
      } catch (Exception e) {
         Log.e("ScanningFragmentForRetake", "Exception: ", e);
      }

      // A detached fragment has no activity to finish.
      if(this.getActivity() == null) {
         return;
      } else {
         this.getActivity().setResult(Activity.RESULT_OK);
         this.getActivity().supportFinishAfterTransition();
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      // Unregistering here pairs with the register call in onStart, so no events are delivered
      // while the fragment is stopped.
      EventBus.getDefault().unregister(this);
      super.onStop();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      final RetakeHost retakeHost = (RetakeHost)this.getActivity();
      File imageFile = retakeHost.getImageFile();
      if(imageFile != null) {
         // Posting defers the file load to the preview's message queue instead of running it
         // inside onViewCreated.
         this.previewImage.post(new RetakeImageLoader(this, imageFile, retakeHost));
      } else if(this.wineVintage != null) {
         // Fallback when the host has no file: the label scan's large image variant.
         Uri imageUri = this.wineVintage.getLabelScan().getWineImage().getVariation_large();
         if(imageUri != null) {
            RequestCreator request = Picasso.get().load(imageUri);
            request.noFade();
            // fit() resizes the image to the ImageView's measured bounds, and Picasso waits for
            // layout when the view is not yet measured.
            request.fit();
            request.into(this.previewImage, new RetakeLoadCallback(retakeHost));
         }
      }

      // Shows the flipper's second child and re-enables retake, which a tap in an earlier view may
      // have disabled.
      this.cameraFlipper.setDisplayedChild(1);
      this.retakeButton.setEnabled(true);
      this.previewImage.setOnClickListener(new RetakeClickListener(this));
   }
}
