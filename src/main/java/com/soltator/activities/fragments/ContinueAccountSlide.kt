/*
 * Inflates the shared account slide layout and connects its Facebook and Google buttons to the
 * matching methods of the inherited callback.
 */
package com.soltator.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.soltator.fragments.ContinueAccountBaseSlide

import soltator.web.app.R

class ContinueAccountSlide : ContinueAccountBaseSlide() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class's view is forced non-null, so a null layout throws here before the button
        // lookups run.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        val facebookButton: Button = view.findViewById(R.id.continue_with_facebook)
        val googleButton: Button = view.findViewById(R.id.continue_with_google)

        facebookButton.setOnClickListener { callback.onFacebookClicked() }
        googleButton.setOnClickListener { callback.onGoogleClicked() }

        return view
    }


}
