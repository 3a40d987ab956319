/*
 * Shows one profile image full screen, with a shared-element entrance. The entrance is postponed
 * in onCreate, and every branch starts it again once the image loads, fails or has no source, so
 * the animation waits for the picture. A non-empty local file path is tried first through Picasso
 * with a rounded-corner transform, with a direct decode if that fails. Otherwise the URL is loaded
 * the same way. A tap on the root view goes back, while the card takes its own listener.
 */
package com.soltator.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.soltator.views.R;
import com.soltator.views.helpers.BitmapFromFile;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;

public class ShowProfileImageActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_profile_image);

        final ImageView imageView = findViewById(R.id.imageview);

        View cardView = findViewById(R.id.cardview);
        // Shared-element transitions pair views by this name, so the card must carry the same name
        // as the view it animates from.
        ViewCompat.setTransitionName(cardView, "EXTRA_IMAGE");
        // If any path skipped supportStartPostponedEnterTransition, the screen would stay waiting
        // on a transition that never starts.
        supportPostponeEnterTransition();

        final String imageUrl = getIntent().getStringExtra("image_url");
        final String localImagePath = getIntent().getStringExtra("local_image_path");

        CornerRadiusParams params = new CornerRadiusParams();
        // A 10f radius with oval off gives rounded rectangle corners, and the same transform
        // object serves both sources.
        params.setCornerRadius(10f);
        params.oval = false;
        CornerRadiusTransform transform = new CornerRadiusTransform(params);

        // TextUtils.isEmpty treats null and "" alike, so the local path wins only when it holds
        // text; otherwise the URL is used.
        if (!TextUtils.isEmpty(localImagePath)) {
            RequestCreator picassoRequest = Picasso
                    .get()
                    .load(localImagePath);

            picassoRequest
                    .transform(transform);

            picassoRequest
                    .fit();

            picassoRequest.centerInside();
            picassoRequest.into(imageView, new Callback() {
                @Override
                public final void onSuccess() {
                    supportStartPostponedEnterTransition();
                }

                @Override
                public final void onError(Exception ignored) {
                    // Picasso could not load the path, so the file is decoded directly; a null
                    // bitmap leaves the view as it was.
                    Bitmap localImageBitmap = BitmapFromFile.getBitmapFromPath(localImagePath);
                    if (localImageBitmap != null) {
                        imageView.setImageBitmap(localImageBitmap);
                    }

                    supportStartPostponedEnterTransition();
                }
            });
        } else if (imageUrl != null) {
            RequestCreator picassoRequest = Picasso
                    .get()
                    .load(imageUrl);

            picassoRequest.fit();
            picassoRequest.centerInside();
            picassoRequest.transform(transform);
            picassoRequest.into(imageView, new Callback() {
                @Override
                public final void onSuccess() {
                    supportStartPostponedEnterTransition();
                }

                @Override
                public final void onError(Exception e) {
                    supportStartPostponedEnterTransition();
                }
            });
        } else {
            // With no path and no URL there is nothing to wait for, so the transition starts at
            // once.
            supportStartPostponedEnterTransition();
        }

        // A click listener makes the card clickable, so taps on the card are taken there and do
        // not reach the main view's close handler below.
        findViewById(R.id.cardview).setOnClickListener(new ClickListener());
        findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ShowProfileImageActivity.this.onBackPressed();
            }
        });
    }
}
