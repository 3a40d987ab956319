package com.soltator.views;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import android.text.style.ClickableSpan;

/** A mentioned user's name in a text: tapping it opens that user's profile. */
public class UserNameClickableSpan extends ClickableSpan {

    /** The profile screen; it reads the user's id from "arg_user_id". */
    private static final String USER_PROFILE_ACTIVITY = "com.soltator.profile.UserProfileActivity";

    public final long id;

    public UserNameClickableSpan(long id) {
        this.id = id;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent().setClassName(widget.getContext(), USER_PROFILE_ACTIVITY);
        intent.putExtra("arg_user_id", id);
        intent.putExtra("ARG_USER_PRIVATE", false);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        // The name keeps the colour and weight that other spans give it, without an underline.
        paint.setUnderlineText(false);
    }
}
