/*
 * Shows a captured wine-list photo with options to retake, cancel, or open the scanner's about
 * screen. The enter transition is held until Picasso loads the image file, or a direct bitmap
 * decode stands in after a load error, so the image transitions in with its content. Retake, Back
 * and cancel all delete the server-side menu scan when a menu_id was passed. Retake and Back then
 * reopen capture, unless the screen was opened with the fromsendto flag, in which case they just
 * close it.
 */
package com.soltator.activities;

import app.scan.ScanType;
import app.ui.helpers.WineNavigator;
import analytics.Analytics;
import ui.SilentCallback;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.camera.ImportPictureActivity;
import com.soltator.views.helpers.BitmapFromFile;

import androidx.core.content.ContextCompat;

import java.io.File;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class UnmatchedMenuPreviewActivity extends BaseActivity {
	
	public ImageView userImage;
	public TextView oopsNotWineLabel;
	public ImageView retakeButton;
	public ImageView cancelButton;
	/* === Fields === */
	public int menuId;
	
	/* === Constants === */
	public static final int ZERO = 0;
	
	/* === Methods === */

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unmatchedmenu_preview_layout);
		userImage = findViewById(R.id.userImage);
		oopsNotWineLabel = findViewById(R.id.oopsNotWineLabel_txt);
		retakeButton = findViewById(R.id.cameraRetakeImg);
		cancelButton = findViewById(R.id.cameraCancelButton);
		
		retakeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishPreview();			
			}
		});
		oopsNotWineLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UnmatchedMenuPreviewActivity.this,  AboutWineListScannerActivity.class));
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer clickCount = eventTracker.getCount(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD);
				// An error while tracking the discard event is logged and swallowed, so the delete
				// and the finish still run.
				try {
          eventTracker.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD, "Event occurences", clickCount);
        } catch (Exception e) {
          Log.e(UnmatchedMenuPreviewActivity.class.getSimpleName(), "error", e);
        }
                    	if (menuId != ZERO){								
														network2.ApiClient.getApi().deleteMenuScan((long) menuId).enqueue(new SilentCallback());
												}
				supportFinishAfterTransition();
			}
		});
		
		        // The status and navigation bar backgrounds are left out of the fade.
		        Transition fade = new Fade();
		        fade.excludeTarget(android.R.id.statusBarBackground, true);
		        fade.excludeTarget(android.R.id.navigationBarBackground, true);

		        
		        getWindow().setEnterTransition(fade);
		        getWindow().setReturnTransition(fade);
		        
				    ViewCompat.setTransitionName(userImage, "EXTRA_IMAGE");
	        // The enter transition waits for the image; each image-load outcome below resumes it.
	        supportPostponeEnterTransition();
		
		// Read as a long and narrowed to int. A missing extra gives ZERO.
		menuId = (int) getIntent().getLongExtra("menu_id", ZERO);
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Expects an image File extra whenever any extras are present.
            final File imageFile = (File) extras.getSerializable("image");
            if (imageFile.exists()) {
	            RequestCreator request = Picasso.get().load(imageFile);
	            request.fit();
	            request.into(userImage, new Callback() {
		           
	                @Override
	                public void onSuccess() {
	                    supportStartPostponedEnterTransition();
	                }

	                // If Picasso fails, the file is decoded directly so the preview still shows
	                // before the transition resumes.
	                @Override public void onError(Exception e) {
		            	userImage.setImageBitmap(BitmapFromFile.getBitmapFromFile(imageFile));
		            	supportStartPostponedEnterTransition();
		            
	                }
	            });
            }
            else{
            	supportStartPostponedEnterTransition();
            }
        }
	}
	
	@Override
	public final void onBackPressed() {
		finishPreview();			
	}
	
	/**
	 * Shared by the retake button and Back.
	 */
	public final void finishPreview(){
		if (menuId != ZERO){								
			network2.ApiClient.getApi().deleteMenuScan((long) menuId).enqueue(new SilentCallback());
		}
		if (getIntent().getBooleanExtra("fromsendto", false)) {
			supportFinishAfterTransition();
		} else {
			ScanType scanType = ScanType.WINE_LIST;
			// With camera permission the capture screen opens in wine-list mode. Without it the
			// import screen opens with the same mode.
			if (ContextCompat.checkSelfPermission(UnmatchedMenuPreviewActivity.this,
				android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				WineNavigator.openCapture(this, scanType);
			} else {
				Intent openCameraIntent = new Intent(UnmatchedMenuPreviewActivity.this, ImportPictureActivity.class);
				openCameraIntent.putExtra("mode", scanType);
				startActivity(openCameraIntent);
			}
			supportFinishAfterTransition();
		}
	}
}
