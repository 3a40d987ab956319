/*
 * Final screen of the taste profile questionnaire. onViewCreated chooses between two layouts of
 * the screen: with the "taste profile" argument true, or absent, it loads the current user's large
 * wine image into the avatar and makes the avatar clickable; otherwise it hides the image group
 * and shows the no-profile message. The search group is shown only while SignalManager reports a
 * pending update, and the search button is wired in every case. The listener is taken from the
 * host in onAttach.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import user.util.UserUtils;
import app.campaign.SignalManager;
import app.elbevik.ui.ActionClickListener2;
import app.elbevik.ui.ClickHandler;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

public class TasteProfileQuestionnaireCompleteFragment extends Fragment {
    public static final int UNSET = 0;

    /**
     * Set only when the host context implements TasteProfileCompleteListener; otherwise it stays
     * null.
     */
    public TasteProfileCompleteListener listener;

    public interface TasteProfileCompleteListener {
        void onProfileComplete();
    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof TasteProfileCompleteListener) {
            listener = (TasteProfileCompleteListener) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_complete, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default true covers both a missing bundle and a missing key, so the profile image is
        // shown unless the caller explicitly passes false.
        final boolean showProfile = getArguments() != null ? getArguments().getBoolean("taste profile", true) : true;
        final ImageView avatar = view.findViewById(R.id.user_profile_image);
        final Group userProfileImage = view.findViewById(R.id.profile_image_group);
        final TextView completeMessage = view.findViewById(R.id.message);
        Group searchSoltatorGroup = view.findViewById(R.id.search_soltator_group);

        // GONE, unlike INVISIBLE below, frees the group's space in the layout when there is no
        // pending update.
        int searchVisibilitiy = SignalManager.getInstance().hasPendingUpdate ? View.VISIBLE : View.GONE;
        searchSoltatorGroup.setVisibility(searchVisibilitiy);

        if (showProfile) {
            // Each step of the user, image and large-variation chain is checked, so any missing
            // link leaves the avatar with its layout default rather than failing.
            if (UserUtils.currentUser() != null
                    && UserUtils.currentUser().getWineImage() != null
                    && UserUtils.currentUser().getWineImage().getVariation_large() != null) {
                Uri uriVariationLarge = UserUtils.currentUser().getWineImage().getVariation_large();
                RequestCreator request = Picasso.get().load(uriVariationLarge);

                // Picasso applies fit and centerCrop first and then the two transformations in the
                // order added, so the bordered transformation works on the output of the profile
                // one.
                request.transform(PicassoHelper.profileImageTransformation);
                request.fit();
                request.centerCrop();
                request.transform(PicassoHelper.borderedProfileImageTransformation);
                request.into(avatar, null);
            }
            // The click handler is attached even when no image was loaded.
            avatar.setOnClickListener(new ClickHandler(this, 12));
        } else {
            // INVISIBLE keeps the group's space, so the message below stays in the same place as
            // in the profile layout.
            userProfileImage.setVisibility(View.INVISIBLE);
            completeMessage.setText(R.string.taste_profile_complete_message_no_profile);
        }

        view.findViewById(R.id.search_soltator).setOnClickListener(new ActionClickListener2(this, 6));
    }
}
