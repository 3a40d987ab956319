/*
 * Wraps the views of a story card so callers reach them as fields instead of looking each one up.
 * The static bind method finds the card, image, title, rating and friends views under a given
 * root, in that order. It builds the binding only when all five are present, and otherwise throws
 * with the name of the first id it could not find. The constructor is private, so bind is the only
 * way to get an instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.FriendsView;

import soltator.web.app.R;

/**
 * Handles for the views of R.layout.same_top_story_item, a story card about a wine friends rated.
 * The title and rating are also reachable as titleView and ratingView.
 */
public final class SameTopStoryViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View topStoryCard;

  public final ImageView imageView;

  public final TextView title;

  /**
   * Holds the same TextView object as title, so a change made through either field shows in both;
   * ratingView likewise shares its object with rating.
   */
  public final TextView titleView;

  public final TextView rating;

  public final TextView ratingView;

  public final FriendsView friendsView;

  private SameTopStoryViewBinding(LinearLayout rootView, View topStoryCard, ImageView imageView,
      TextView title, TextView rating, FriendsView friendsView) {
    this.rootView = rootView;
    this.topStoryCard = topStoryCard;
    this.imageView = imageView;
    this.title = title;
    this.titleView = title;
    this.rating = rating;
    this.ratingView = rating;
    this.friendsView = friendsView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Looks the card's views up under the root; the first missing one is reported. */
  public static SameTopStoryViewBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the id whose
    // lookup came back null. For example, a root without R.id.rating exits with id = R.id.rating,
    // and the message names that resource.
    missingId: {
      id = R.id.top_story_card;
      View topStoryCard = ViewFinder.findView(id, rootView);
      if (topStoryCard == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewFinder.findView(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findView(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = (TextView) ViewFinder.findView(id, rootView);
      if (rating == null) {
        break missingId;
      }

      id = R.id.friends_view;
      FriendsView friendsView = (FriendsView) ViewFinder.findView(id, rootView);
      if (friendsView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // even when all five children were found.
      return new SameTopStoryViewBinding((LinearLayout) rootView, topStoryCard, imageView, title,
          rating, friendsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
