/*
 * Fills a review row with the reviewer's line of text and a star rating. The text names the
 * reviewer, or addresses the current user as "you", and tells whether the rated vintage is the
 * year being shown, another year, or unknown. The reviewer's name inside the text is made
 * clickable. The rating bar is hidden when the review has no positive rating.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import app.dispatch6.ClickTask;

import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.ClickSpan;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

@SuppressLint("UseSparseArrays")
public final class ReviewTextBinder {

    public static final int defaultValue = 0;

    public static void bindReviewText(WineListResultActivity wineListResultActivity, SpannableTextView reviewText, ReviewBackend rb, RatingBar ui, long currentUserId, String wineYear) {
        String ratedThisWineYear;
        String wineName;
        // The bar is made visible up front so a view hidden during an earlier bind shows again;
        // the rating check below hides it when needed.
        ui.setVisibility(View.VISIBLE);

        User user = rb.user;
        double rating = rb.getRating();

        // With no user, only the name template with an empty name is shown, and the rating is not
        // set.
        if (user == null) {
            reviewText.setText(wineListResultActivity.getString(R.string.user_name, ""));
            return;
        }

        // The name is set first; the fuller sentence built below replaces it whenever that
        // sentence is non-empty.
        if (currentUserId == user.getId().longValue()) {
            reviewText.setText(R.string.you_big_name);
        } else {
            // A missing alias becomes an empty string so the format never receives null.
            wineName = (!TextUtils.isEmpty(user.getAlias())) ? user.getAlias() : "";
            reviewText.setText(wineListResultActivity.getString(R.string.user_name, wineName));
        }

        Vintage vintage = rb.vintage;

        String vintageYear = vintage != null ? vintage.getYear() : null;
        String winery = "";

        if (!TextUtils.isEmpty(winery) && !TextUtils.isEmpty(vintageYear)) {
            if (currentUserId == user.getId().longValue()) {
                ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.you_rated_wine_from_this_winery), winery);
            } else {
                String s = TextUtils.isEmpty(user.getAlias()) ? "" : user.getAlias();
                ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.user_name_rated_wine_from_this_winery), s, winery);
            }
        } else {
            String ratedThisWine;
            if (currentUserId == user.getId().longValue()) {
                ratedThisWine = wineListResultActivity.getString(R.string.you_rated_this_wine);
            } else {
                String s = TextUtils.isEmpty(user.getAlias()) ? "" : user.getAlias();
                ratedThisWine = String.format(wineListResultActivity.getString(R.string.user_name_rated_this_wine), s);
            }

            // Example: with wineYear "2015", a review of the 2015 vintage reads as rated it, a
            // 2012 vintage reads as rated the 2012 edition, and a review without a year keeps the
            // plain rated-this-wine text.
            if (!TextUtils.isEmpty(vintageYear)) {
                if (vintageYear.equals(wineYear)) {
                    if (currentUserId == user.getId().longValue()) {
                        ratedThisWineYear = wineListResultActivity.getString(R.string.you_rated_it);
                    } else {
                        String s = TextUtils.isEmpty(user.getAlias()) ? "" : user.getAlias();
                        ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.user_name_rated_it), s);
                    }
                } else {
                    if (currentUserId == user.getId().longValue()) {
                        ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.you_rated_the_year_edition), vintageYear);
                    } else {
                        String s = TextUtils.isEmpty(user.getAlias()) ? "" : user.getAlias();
                        ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.user_name_rated_the_year_edition), s, vintageYear);
                    }
                }
            } else {
                ratedThisWineYear = ratedThisWine;
            }

            if (!TextUtils.isEmpty(winery)) {
                if (currentUserId == user.getId().longValue()) {
                    ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.you_rated_wine_from_this_winery), winery);
                } else {
                    String s = TextUtils.isEmpty(user.getAlias()) ? "" : user.getAlias();
                    ratedThisWineYear = String.format(wineListResultActivity.getString(R.string.user_name_rated_wine_from_this_winery), s, winery);
                }
            }
        }

        // A positive rating appends a space to the text and shows the bar with that value; a
        // rating of zero or below hides the bar.
        if (rating > 0) {
            ratedThisWineYear += " ";
            ui.setVisibility(View.VISIBLE);
            ui.setRating((float) rating);
        } else
            ui.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(ratedThisWineYear)) {
            reviewText.setText(ratedThisWineYear);
            // The clickable part is the text between the <big-name> and </big-name> markers; 10 is
            // the length of "<big-name>", so the span starts just after the opening tag.
            ClickSpan.clickify(reviewText, ratedThisWineYear.substring(ratedThisWineYear.indexOf("<big-name>") + 10, ratedThisWineYear.indexOf("</big-name>")), new ClickTask(5, rb, wineListResultActivity), null);
        }
    }
}
