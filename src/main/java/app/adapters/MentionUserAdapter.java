/*
 * Fills a list of user suggestions for mentions: each row shows the user's alias and a bordered
 * avatar loaded with Picasso. A tap on a row passes that user to the listener given at
 * construction. Rows reuse recycled views, so every bind either starts a new image load or cancels
 * any pending one and clears the image, and it always replaces the click handler.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.BasicUser;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;

import java.util.List;

import com.squareup.picasso.Picasso;

import app.ui2.UriUtils;

import app.dispatch.CallbackDispatcher;

public final class MentionUserAdapter extends ArrayAdapter<BasicUser> {

    public final Context context;
    public final UserClickListener listener;

    public MentionUserAdapter(FragmentActivity activity, CallbackDispatcher callbackDispatcher, List<BasicUser> objects) {
        // Passing 0 as the layout is fine because getView inflates mention_user_item itself and
        // never uses ArrayAdapter's default row.
        super(activity, 0, objects);
        context = activity;
        // The dispatcher is stored as the UserClickListener, so it has to implement that
        // interface.
        listener = callbackDispatcher;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mention_user_item, parent, false);
        }
        // The holder is not kept in a tag, so its views are looked up again on every call.
        final MentionViewHolder holder = new MentionViewHolder(convertView);
        final BasicUser user = getItem(position);
        final String alias = user.alias;

        holder.aliasText.setText(alias);

        final WineImage image = user.image;
        if (image != null && image.getLocation() != null) {
            // The avatar location is given an https scheme before loading; fit and centerCrop
            // scale the image to the view and the transformation adds the border.
            final com.squareup.picasso.RequestCreator creator = Picasso.get().load(UriUtils.withHttpsScheme(user.image.getLocation()));
            creator.fit();
            creator.centerCrop();
            creator.transform(PicassoHelper.borderedProfileImageTransformation);
            creator.into(holder.avatarImage, null);
        } else {
            // Cancelling matters for recycled rows: a load started for an earlier user could
            // otherwise finish into this row after the image is cleared.
            Picasso.get().cancelRequest(holder.avatarImage);
            holder.avatarImage.setImageDrawable(null);
        }
        // The listener is replaced on every bind, so a recycled row clicks through to its current
        // user: the suggestion is picked as the mention.
        holder.itemView.setOnClickListener(view -> listener.onUserSelected(user));

        return convertView;
    }

    /**
     * Told which suggested user was picked.
     */
    public interface UserClickListener {
        void onUserSelected(BasicUser user);
    }

    /**
     * Used here only as a bundle of view lookups; it extends RecyclerView.ViewHolder, although
     * this adapter is an ArrayAdapter.
     */
    public static final class MentionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarImage;
        public final TextView aliasText;

        public MentionViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.user_image);
            aliasText = (TextView) itemView.findViewById(R.id.alias);
        }
    }
}
