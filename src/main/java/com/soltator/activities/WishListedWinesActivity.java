/*
 * Shows a user's wishlist as the single page of a ViewPager, with the user identified by an id or
 * an SEO name from the intent. The activity closes when both are missing. The pager adapter builds
 * a WishlistFragment with those two values as arguments and keeps a reference to it, so onResume
 * can refresh that fragment's list.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltator.profile.WishlistFragment;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class WishListedWinesActivity extends BaseActivity
{
   public long userId;
   public String userSeo;
   public WishlistPagerAdapter pagerAdapter;

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_wishlisted_wines);
      final ViewPager viewPager = findViewById(R.id.view_pager);

      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setHomeButtonEnabled(true);
         ViewUtils.setActionBarTypeface(this);
      }

      if (getIntent() != null) {
         // The defaults are 0 and null when the extras are absent.
         userId = getIntent().getLongExtra("arg_user_id", 0L);
         userSeo = getIntent().getStringExtra("arg_user_seo");
      }

      // Either value alone is enough; the screen closes only when both are missing.
      if (userId == 0 && TextUtils.isEmpty(userSeo)) {
         supportFinishAfterTransition();
         return;
      }

      pagerAdapter = new WishlistPagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item)
   {
      if (item.getItemId() == android.R.id.home) {
         supportFinishAfterTransition();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onResume()
   {
      super.onResume();
      // This is the last fragment getItem created, and it is null until the pager has created it.
      final WishlistFragment fragment = pagerAdapter.wishlistFragment;
      if (fragment != null && fragment.adapter != null) {
         fragment.adapter.notifyDataSetChanged();
      }
   }

   public final class WishlistPagerAdapter extends FragmentStatePagerAdapter
   {
      public WishlistFragment wishlistFragment;

      public WishlistPagerAdapter(FragmentManager fm)
      {
         // Behavior 0 is the legacy FragmentStatePagerAdapter mode that calls setUserVisibleHint
         // on its pages.
         super(fm, 0);
      }

      // Creates the wishlist page for the user
      @Override
      public final Fragment getItem(int position)
      {
         Bundle args = new Bundle();
         args.putLong("arg_user_id", userId);
         args.putString("arg_user_seo", userSeo);
         WishlistFragment fragment = new WishlistFragment();
         fragment.setArguments(args);
         // Keeping the reference lets onResume reach the fragment's adapter.
         wishlistFragment = fragment;
         return fragment;
      }

      @Override
      public final int getCount()
      {
         return 1;
      }

      @Override
      public final int getItemPosition(Object object)
      {
         // POSITION_NONE makes the ViewPager drop and rebuild the page on every
         // notifyDataSetChanged, which calls getItem again.
         return POSITION_NONE;
      }
   }
}
