/*
 * Supplies one taste-profile banner row to a multi-section host adapter, or no row when showBanner
 * is false. Binding loads a stored logo URL into the profile image with Picasso and shows a
 * featured badge for a featured user. The created holder wires the image to a SwitchClickListener
 * and the prompt view to UserPreferenceActivity.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.SwitchClickListener;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.views.PicassoHelper;

import soltator.web.app.R;

import com.squareup.picasso.Request;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class TasteProfileAdapter extends DataBinder {
    public final User user;
    /**
     * Read through getItemCount. Changing it does not notify the host, so the caller must refresh
     * the list.
     */
    public boolean showBanner = true;

    public final FragmentActivity activity;
    /**
     * user may be null. Only the badge check reads it, and that check guards against null.
     */
    public TasteProfileAdapter(User user, DataBindAdapter binderHost, FragmentActivity activity) {
        super(binderHost);
        this.user = user;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return showBanner ? 1 : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        final ProfileViewHolder holder = new ProfileViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.your_taste_profile, parent, false));
        holder.profileImage.setOnClickListener(new SwitchClickListener(7, this, holder));
        holder.tellUsView.setOnClickListener(v -> activity.startActivity(new android.content.Intent(activity, com.soltator.elbevik.activities.UserPreferenceActivity.class)));
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProfileViewHolder profileHolder = (ProfileViewHolder) holder;
        // The logo URL comes from the stored preference pref_key_logo. With none stored, no load
        // starts and the image view keeps what it had.
        String customLogo = CoreApplication.METADATA.getPreferences().getString("pref_key_logo", null);
        if (customLogo != null) {
            RequestCreator request = Picasso.get().load(customLogo);
            // The two transformations run in the order they are added.
            request.transform(PicassoHelper.profileImageTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileImageTransformation);
            request.into(profileHolder.profileImage, null);
        }
        // The badge is hidden first on every bind because holders are reused. It is shown only for
        // a non-null user marked featured.
        profileHolder.badge.setVisibility(View.GONE);

        if (user != null && user.getIs_featured()) {
            ImageView badgeImage = profileHolder.badge;
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(R.drawable.badge_big_featured);
        }

    }

    public static final class ProfileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView profileImage;
        public final ImageView badge;
        public final View tellUsView;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            this.profileImage = itemView.findViewById(R.id.user_profile_image);
            this.badge = itemView.findViewById(R.id.badge);
            this.tellUsView = itemView.findViewById(R.id.tell_us_what_you_like);
        }
    }
}
