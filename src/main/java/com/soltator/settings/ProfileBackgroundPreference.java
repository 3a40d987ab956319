/*
 * A profile background row whose data is set from outside through public fields: imageUrl,
 * textResId and two click listeners. The data is applied only in onBindViewHolder. With a URL, it
 * shows the image and the delete icon and uses the light button styling. Without one, it hides
 * both and uses the ruby styling. Field changes show up on the next bind.
 */
package com.soltator.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import soltator.web.app.R;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProfileBackgroundPreference
        extends Preference {

    public String imageUrl;
    public int textResId;
    public View.OnClickListener actionClickListener;
    public View.OnClickListener deleteClickListener;
    public ImageView backgroundImageView;
    public TextView actionView;
    public ImageView deleteImageView;

    public ProfileBackgroundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.backgroundImageView = (ImageView) holder.findViewById(R.id.background_image_view);
        this.actionView = (TextView) holder.findViewById(R.id.action);
        this.deleteImageView = (ImageView) holder.findViewById(R.id.delete_background_image_view);
        // A null and an empty imageUrl both count as no image.
        if (!TextUtils.isEmpty(imageUrl)) {
            this.deleteImageView.setVisibility(View.VISIBLE);
            this.backgroundImageView.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.get().load(this.imageUrl);
            request.fit();
            // fit together with centerCrop scales the image to fill the view's measured size and
            // crops what overflows.
            request.centerCrop();
            request.into(backgroundImageView, null);
            this.actionView.setBackgroundResource(R.drawable.change_background_shape);
            this.actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gallery_white_20pt, 0, 0, 0);

            this.actionView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.glass_bright));
        } else {
            this.deleteImageView.setVisibility(View.GONE);
            this.backgroundImageView.setVisibility(View.GONE);
            this.actionView.setBackgroundResource(R.drawable.fancy_price_button_shape);
            this.actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gallery_20pt, 0, 0, 0);
            this.actionView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ruby_bold));
        }
        // textResId must hold a valid string resource by bind time; its default of 0 is not a
        // resource id.
        this.actionView.setText(textResId);
        this.actionView.setOnClickListener(actionClickListener);
        // Listeners left null leave the text and delete views without click handling.
        this.deleteImageView.setOnClickListener(deleteClickListener);
    }
}
