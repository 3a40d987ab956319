/*
 * Supplies the feed's header row: a welcome line with the stored first name, a logo or wave icon,
 * and two action buttons. The welcome text and click listeners are set once in createViewHolder.
 * bindLogo runs on every bind and chooses between a logo loaded from the pref_key_logo preference
 * and the wave icon.
 */
package activityfeed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.minelor.ClickDispatcher;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.views.PicassoHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class HeaderAdapter extends ActivityFeedAdapter {
    public static final int ITEM_TYPE_HEADER = 0;

    public static final class HeaderViewHolder extends ViewHolder {
        public final View postPhoto;
        public final View rateAWineButton;
        public final ImageView userImage;
        public final ImageView waveIcon;
        public final TextView welcomeText;

        public HeaderViewHolder(View parent) {
            super(parent);
            this.userImage = parent.findViewById(R.id.user_image);
            this.waveIcon = parent.findViewById(R.id.wave);
            this.welcomeText = parent.findViewById(R.id.welcome_back_user);
            this.postPhoto = parent.findViewById(R.id.post_photo);
            this.rateAWineButton = parent.findViewById(R.id.rate_a_wine);
        }
    }

    /**
     * Both images start invisible and exactly one is made visible. A non-empty stored logo URL
     * loads into userImage and returns early; otherwise only the wave icon shows. A missing
     * preference takes the wave path, since the default value is null.
     */
    public static void bindLogo(HeaderViewHolder holder) {
        holder.userImage.setVisibility(View.INVISIBLE);
        holder.waveIcon.setVisibility(View.INVISIBLE);
        String string = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        if (!TextUtils.isEmpty(string)) {
            // The image is fitted and center-cropped to the view, and the two transformations are
            // added in order, the plain profile one before the bordered one.
            RequestCreator request = Picasso.get().load(string);
            request.transform(PicassoHelper.profileImageTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileImageTransformation);
            request.into(holder.userImage, null);
            holder.userImage.setVisibility(View.VISIBLE);
            return;
        }
        holder.waveIcon.setVisibility(View.VISIBLE);
    }

    public HeaderAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(activity, binderContext);
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        bindLogo((HeaderViewHolder) holder);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLogo((HeaderViewHolder) holder);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createViewHolder(viewGroup);
    }

    @Override
    public final HeaderViewHolder createViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_header, viewGroup, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflate);
        // The first name is read once when the holder is created, so a later change to the
        // preference shows only on newly inflated headers. A missing value gives an empty name.
        headerViewHolder.welcomeText.setText(viewGroup.getContext().getString(R.string.welcome_x, new Object[]{CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")}));
        // The two buttons use click dispatchers from different packages with codes 19 and 18. They
        // are attached once per holder because they do not depend on position.
        headerViewHolder.postPhoto.setOnClickListener(new ClickDispatcher(this, 19));
        headerViewHolder.rateAWineButton.setOnClickListener(new app.checkout3.ClickDispatcher(this, 18));
        return headerViewHolder;
    }

    @Override
    public final ViewHolder createHolder(ViewGroup viewGroup, View view) {
        return null;
    }
}
