/*
 * Supplies the showcase pager with five fragments built up front: four image-and-text slides, then
 * a create-account slide or a ContinueAccountSlide depending on tryUsOut. Each constructor call
 * stores the callbacks in a static field shared by all adapter instances, so the latest adapter's
 * listener replaces any earlier one. The slide fragments inflate their layouts and bind the views.
 * If a required view is missing, they throw and name the first one not found.
 */
package com.soltator.activities;

import app.ui.ShowcaseClickListener;
import app.ui.ShowcaseClickListener2;
import app.ui.SlideNextClickListener;

import app.util.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.activities.fragments.ContinueAccountSlide;

import java.util.ArrayList;

import soltator.web.app.R;

public final class ProductShowcaseAdapter extends FragmentStatePagerAdapter {
	public static ShowcaseCallbacks listener = null;
	/**
	 * A raw list holding Fragment objects; getItem casts each element back.
	 */
	public final ArrayList slides = new ArrayList(5);

	public ProductShowcaseAdapter(final FragmentManager fm, boolean tryUsOut, final ShowcaseCallbacks listener) {
		// Mode 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible slide reaches the
		// resumed state.
		super(fm, 1);
		ProductShowcaseAdapter.listener = listener;
		slides.add(PresentSlide.newInstance(R.drawable.wine_shelf_ratings, R.string.get_honest_wine_ratings, 1));
		slides.add(PresentSlide.newInstance(R.drawable.wine_shelf_buying_from_phone, R.string.shop_the_worlds_largest, 2));
		slides.add(PresentSlide.newInstance(R.drawable.wine_shelf_supermarket_scan, R.string.scan_any_bottle, 3));
		slides.add(PresentSlide.newInstance(R.drawable.wine_shelf_list_scan, R.string.scan_a_restaurant_wine_list, 4));

		// The fifth slide, index 4, is the one the activity's page listener treats as the
		// authentication step.
		if (tryUsOut) {
			slides.add(new CreateAccountSlide());
		} else {
			slides.add(new ContinueAccountSlide());
		}
	}

	@Override public int getCount() {
		return slides.size();
	}

	/**
	 * Returns the prebuilt instance, so the pager gets the same fragment object each time it asks
	 * for a position.
	 */
	@Override public Fragment getItem(final int position) {
		return (Fragment) slides.get(position);
	}

	public static class PresentSlide extends Fragment {
		public static final int UNUSED_CODE = 0;

		/**
		 * Values go into the arguments Bundle so they survive when the fragment manager recreates
		 * the fragment.
		 */
		public static PresentSlide newInstance(final int imageResId, final int textResId, final int pageNumber) {
			Bundle args = new Bundle();
			args.putInt("image", imageResId);
			args.putInt("text", textResId);
			args.putInt("page_number", pageNumber);
			PresentSlide fragment = new PresentSlide();
			fragment.setArguments(args);
			return fragment;
		}

		@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.productshowcase_view_item, container, false);
			int missingId = R.id.description;
			TextView description = (TextView) ViewFinder.findChildViewById(R.id.description, view);
			if (description != null) {
				missingId = com.facebook.R.id.image;
				ImageView imageView = (ImageView) ViewFinder.findChildViewById(com.facebook.R.id.image, view);
				if (imageView != null) {
					missingId = R.id.next;
					TextView textView = (TextView) ViewFinder.findChildViewById(R.id.next, view);
					if (textView != null) {
						LinearLayout layout = (LinearLayout) view;
						// Reads the resource ids stored by newInstance; a slide created without
						// those arguments would have none to read.
						description.setText(getArguments().getInt("text"));
						imageView.setImageResource(getArguments().getInt("image"));
						textView.setOnClickListener(new SlideNextClickListener());
						return layout;
					}
				}
			}
			String resourceName = view.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}

	public static class CreateAccountSlide extends Fragment {
		public static final int UNUSED_CODE = 0;

		/**
		 * The image view is required to exist but is not otherwise set up here.
		 */
		@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.productshowcase_create_item, container, false);
			int missingId = R.id.continue_without_account;
			Button continueWithoutAccount = (Button) ViewFinder.findChildViewById(R.id.continue_without_account, view);
			if (continueWithoutAccount != null) {
				missingId = R.id.create_free_account;
				Button createFreeAccount = (Button) ViewFinder.findChildViewById(R.id.create_free_account, view);
				if (createFreeAccount != null) {
					missingId = com.facebook.R.id.image;
					if ((ImageView) ViewFinder.findChildViewById(com.facebook.R.id.image, view) != null) {
						LinearLayout layout = (LinearLayout) view;
						createFreeAccount.setOnClickListener(new ShowcaseClickListener());
						continueWithoutAccount.setOnClickListener(new ShowcaseClickListener2());
						return layout;
					}
				}
			}
			String resourceName = view.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}

	/**
	 * Implemented by ProductShowcaseActivity and passed to the adapter constructor.
	 */
	public interface ShowcaseCallbacks {

		void next();

		void onFacebookClicked();

		void onEmailClicked();

		void onGoogleClicked();

		void onCreateAccountClicked();

		void onNoAccountClicked();
	}
}
