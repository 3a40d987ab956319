/*
 * A text preference whose text is used as an image URL. Each setText and each bind calls
 * updateLogo. updateLogo shows or hides the delete icon and loads the URL into the icon view with
 * Picasso. The views exist only after onBindViewHolder, so calling updateLogo before the first
 * bind changes nothing.
 */
package com.soltator.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import app.elbevik.ui.ClickHandler;

import com.facebook.R;
import com.soltator.views.PicassoHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class LogoPreference
        extends EditTextPreference {
    public LogoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LogoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LogoPreference(Context context) {
        super(context);
    }

    @Override
    public final void setText(String text) {
        super.setText(text);
        this.updateLogo();
    }

    public final void updateLogo() {
        if (this.deleteView != null) {
            // A null text hides the delete icon. An empty string still shows it, though no image
            // is loaded for it.
            this.deleteView.setVisibility(getText() == null ? View.GONE : View.VISIBLE);
        }

        if (this.iconView != null && !TextUtils.isEmpty(getText())) {
            RequestCreator builder = Picasso.get().load(getText());
            builder.placeholder(PicassoHelper.getUserPlaceholderImage());
            builder.fit();
            builder.transform(PicassoHelper.profileImageTransformation);
            builder.into(this.iconView, null);
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.iconView = (ImageView) holder.findViewById(R.id.icon);
        // The icon id comes from the Facebook SDK's R class and the delete id from the app's own
        // R, so the row layout must contain both ids.
        this.deleteView = (ImageView) holder.findViewById(soltator.web.app.R.id.delete);
        this.deleteView.setOnClickListener(new ClickHandler(this, 15));
        this.updateLogo();
    }

    public ImageView iconView;
    public ImageView deleteView;
}
