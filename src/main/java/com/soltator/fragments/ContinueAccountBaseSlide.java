/*
 * Shows a slide with a continue-with-email button. It requires its host context to implement
 * ProductShowcaseAdapter.ShowcaseCallbacks and keeps that host in callback from onAttach on.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.checkout3.ClickDispatcher;

import com.soltator.activities.ProductShowcaseAdapter;

import soltator.web.app.R;

public class ContinueAccountBaseSlide extends Fragment {

       public ProductShowcaseAdapter.ShowcaseCallbacks callback;

       @Override
       public void onAttach(Context context) {
              super.onAttach(context);
              //The hosting context receives the callbacks of this fragment
              try {
                     // A host of any other type fails here at attach time, before any view exists,
                     // and the context's name goes into the message.
                     callback = (ProductShowcaseAdapter.ShowcaseCallbacks) context;
              } catch (ClassCastException e) {
                     throw new ClassCastException(context.toString() + " must implement ProductShowcaseAdapter.FragmentCallback");
              }

       }

       @Override
       public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
              ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.productshowcase_continue_item, container, false);

              final Button continueButton = layout.findViewById(R.id.continue_with_email);

              // Clicks go to a ClickDispatcher constructed with this fragment.
              continueButton.setOnClickListener(new ClickDispatcher(this, 8));

              return layout;
       }
}
