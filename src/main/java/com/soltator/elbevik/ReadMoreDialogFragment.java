/*
 * Builds a read-more dialog from its fragment arguments: a title, a body text, an optional
 * formatted date and an author header. The header is filled from one of three sources, checked in
 * order. The first is the alias and image arguments when the deals-binder flag is set. The second
 * is a network lookup by user_id when no author object is passed but a country is. The third is a
 * serialized author object. Each source writes the shared authorId field, and the header's click
 * listener reads that field when it opens the user's profile.
 */
package com.soltator.elbevik;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.PicassoHelper;

import network2.ApiClient;

import app.locale.LocaleProvider;

import java.util.Date;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ReadMoreDialogFragment extends DialogFragment {
    /**
     * Holds the id of whichever author filled the header, including one set later by the
     * asynchronous lookup callback. It stays null if no branch sets it, and the header click
     * passes whatever value it holds at that moment.
     */
    public Long authorId;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated with no parent because the dialog builder attaches it later through
        // setView.
        View dialogView = View.inflate(getContext(), R.layout.fragment_read_more, null);

        final String title = getArguments().getString("title");
        String text = getArguments().getString("text");
        // The date and author come back as Serializable values and are cast. A missing key gives
        // null here, which the date check and the branch conditions below handle.
        final Date date = (Date) getArguments().getSerializable("date");
        UserBackend author = (UserBackend) getArguments().getSerializable("author");
        String country = getArguments().getString("country");
        // Defaults to 0 when user_id is absent, and the lookup branch treats 0 as no user to
        // fetch.
        final long userId;
        if(getArguments().containsKey("user_id")){
            userId = getArguments().getLong("user_id");
        }else {
            userId = 0l;
        }
        boolean isFromDealsBinder = false;
        if(getArguments().containsKey("is_from_deals_binder")){
            isFromDealsBinder = getArguments().getBoolean("is_from_deals_binder");
        }

        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView dateText = dialogView.findViewById(R.id.date);
        TextView titleText = dialogView.findViewById(R.id.title);
        TextView authorName = dialogView.findViewById(R.id.author_name);
        ImageView authorImage = dialogView.findViewById(R.id.author_image);
        TextView textText = dialogView.findViewById(R.id.description);
        ViewGroup authorGroup = dialogView.findViewById(R.id.author_group);

       // The deals-binder flag wins over the other branches, so a passed author object is ignored
       // when it is set.
       if(isFromDealsBinder){
            authorGroup.setVisibility(View.VISIBLE);
            authorImage.setVisibility(View.VISIBLE);
            authorName.setText(getArguments().getString("user_alias"));
            authorId = userId;
            String userImage = getArguments().getString("user_image");
            // The thumbnail request is built only for a non-empty URL. Otherwise the image view
            // keeps whatever its layout shows.
            if(!TextUtils.isEmpty(userImage)){
                // Rounded author thumbnail with a placeholder
                RequestCreator request = Picasso.get().load(userImage);
                request.placeholder(R.drawable.thumbnail_placeholder);
                request.fit();
                request.centerCrop();
                request.transform(PicassoHelper.transformationCornerRadiusFive);
                request.into(authorImage, null);
            }
        }
        else if (author == null && country != null) {
            if( userId != 0){
                authorGroup.setVisibility(View.VISIBLE);
                authorImage.setVisibility(View.VISIBLE);
                // The header is shown at once, then filled or hidden when the asynchronous
                // response arrives. The callback updates the views and authorId captured from this
                // method.
                ApiClient.getApi().getUserInfo(userId, false, false).enqueue(new Callback<UserBackend>() {
                    @Override
                    public final void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                        // An unsuccessful response or an empty body hides the header instead of
                        // leaving it blank.
                        if (response.isSuccessful() && response.body() !=null){
                            UserBackend user = response.body();
                            // Each link of the nested image chain is checked, so a user without a
                            // small square image keeps the placeholder state while the alias and
                            // id are still set.
                            if(user.image != null && user.image.variations != null && user.image.variations.small_square != null) {
                                // Rounded author thumbnail with a placeholder
                                RequestCreator request = Picasso.get().load(user.image.variations.small_square);
                                request.placeholder(R.drawable.thumbnail_placeholder);
                                request.fit();
                                request.centerCrop();
                                request.transform(PicassoHelper.transformationCornerRadiusFive);
                                request.into(authorImage, null);
                            }
                            authorName.setText(user.getAlias());
                            authorId = user.getId();
                        } else {
                            authorGroup.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public final void onFailure(Call<UserBackend> call, Throwable t) {
                        // On failure the empty author header is hidden
                        authorGroup.setVisibility(View.GONE);
                    }
                });
            }
        }
        else if(author != null){
            // Unlike the other branches, the image view is made visible here only when a small
            // square URL exists.
            authorGroup.setVisibility(View.VISIBLE);
            if(author.image != null && author.image.variations != null && author.image.variations.small_square != null) {
                authorImage.setVisibility(View.VISIBLE);
                // Rounded author thumbnail with a placeholder
                RequestCreator request = Picasso.get().load(author.image.variations.small_square);
                request.placeholder(R.drawable.thumbnail_placeholder);
                request.fit();
                request.centerCrop();
                request.transform(PicassoHelper.transformationCornerRadiusFive);
                request.into(authorImage, null);
            }
            authorName.setText(author.getAlias());
            authorId = author.getId();
        }

        // The listener is attached whatever branch ran. The profile activity is named by a string
        // class name within this app's package and receives the current authorId.
        authorGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName( getActivity().getPackageName(), "com.soltator.profile.UserProfileActivity");
                intent.putExtra("arg_user_id", authorId);
                getActivity().startActivity(intent);
            }
        });

        // The date row is shown only when a date was passed, formatted with the app's current
        // locale.
        if (date != null) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(com.soltator.views.TextUtils.getTime(date, LocaleProvider.getInstance().getLocale(), dateText.getContext()));
        }

        titleText.setText(title);
        textText.setText(text);

        // The dialog has no buttons of its own, so the close view set above is the only way it
        // dismisses itself.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        return builder.create();
    }
}
