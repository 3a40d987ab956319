/*
 * Shares a text summary of a rated wine through the system share chooser. doInBackground runs off
 * the main thread and, when no local review is stored for the user vintage's server id, fetches
 * one from the server in two blocking calls and saves it locally. AsyncTask then runs
 * onPostExecute on the main thread. It reads the review back from the local database for its
 * rating, gathers a country name, the scan place and the winery name, and passes them to
 * ShareTextBuilder to build the shared message.
 */
package app.scan.ui;

import retrofit2.Response;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;

import app.locale.LocaleProvider;
import app.ui2.ShareTextBuilder;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.io.IOException;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import network2.ApiClient;

import user.util.ReviewHelper;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class ShareWineTask extends AsyncTask<Void, Void, Void> {

    public final FragmentActivity activity;
    public final UserVintage userVintage;
    public final Vintage vintage;

    public ShareWineTask(AppCompatActivity activity, UserVintage userVintage, Vintage vintage) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
    }

    @Override
    public final Void doInBackground(Void... params) {
        // If there is no review, we need to add it by getting the user note from the server
        if (userVintage != null && userVintage.getId() != null) {
            // The lookup is keyed on the user vintage's server id, so a user vintage with a null
            // id skips both the lookup and the fetch.
            ReviewDao reviewDao = DatabaseHelper.getReviewDao2();
            QueryBuilder queryBuilder = reviewDao.queryBuilder();
            queryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()), new WhereCondition[0]);
            // unique() gives null when no row matches, and only then does the server fetch run.
            Review review = (Review) queryBuilder.unique();

            if (review == null) {
                try {
                    // The first call maps the user vintage's server id to a review; execute()
                    // blocks, which is why it runs in doInBackground.
                    Response response = ApiClient.getInstance().getService()
                            .getReviewForServerId(userVintage.getId()).execute();
                    // A failed response is handled the same way as an empty body: the error is
                    // logged and nothing is stored.
                    ReviewBackend reviewBackend = response.isSuccessful() ? (ReviewBackend) response.body() : null;

                    if (reviewBackend == null) {
                        Log.e("m", "no user review  for rated wine!");
                    } else {
                        // The second call loads the full review by its own id; if it fails,
                        // nothing is saved and nothing is logged.
                        Response resp = ApiClient.getInstance().getService().getReview(reviewBackend.getId()).execute();
                        if(resp.isSuccessful())
                        {
                            reviewBackend = (ReviewBackend) resp.body();
                            // The review is saved locally for the current user and the vintage's
                            // wine, then tagged with this user vintage's id and updated.
                            ReviewHelper.saveReview(reviewBackend, CoreApplication.getCurrentUserId(), vintage.getWine_id(), false); //persist into local database!
                                      reviewBackend.setUser_vintage_id(userVintage.getId());
                                      reviewBackend.update();
                        }
                    }
                } catch (IOException e) {
                    // Network errors are only logged; onPostExecute still runs and shares with a
                    // zero rating when no review was stored.
                    Log.e("m", "Retrofit error");
                }
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        // Same query as in doInBackground, repeated on the main thread to pick up a review the
        // fetch may have stored.
        Review review = null;
        if (userVintage != null && userVintage.getId() != null) {
            ReviewDao reviewDao = DatabaseHelper.getReviewDao2();
            QueryBuilder queryBuilder = reviewDao.queryBuilder();
            queryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()), new WhereCondition[0]);
            review = (Review) queryBuilder.unique();
        }

        // The rating stays 0 when there is no review, or when the user vintage or its id is
        // missing.
        Float rating = 0.0F;
        if (review != null) {
            rating = review.getRating();
        }

        String code;

        if (userVintage != null) {
            // A correction's country wins over the wine's.
            code = userVintage.getLocal_corrections() != null ? userVintage.getLocal_corrections().getCountry() : VintageUtils.getCountryCode(userVintage.getLocal_vintage());
        } else {
            // Without a user vintage, the country comes from the vintage passed in.
            code = VintageUtils.getCountryCode(vintage);
        }

        // An empty or null code becomes "NA"; otherwise the code becomes a country name in the app
        // locale, for example "FR" with an English locale gives "France".
        String country = TextUtils.isEmpty(code) ? "NA" : new Locale("", code).getDisplayCountry(LocaleProvider.getInstance().getLocale());

        String locationText = "";
        if (userVintage != null && userVintage.getPlace() != null) {
            locationText = userVintage.getPlace().getName();
        }
        // The place phrase is added only for a non-empty place name; a null or empty name gives an
        // empty phrase.
        String address = locationText != null && locationText.length() > 0 ? ", which I just scanned at " + locationText : "";

        String wineryText = "";
        // The winery is loaded only when the wine has a winery id; otherwise the winery text stays
        // empty.
        if (vintage.getLocal_wine().getWinery_id() != null) {
            Winery winery = vintage.getLocal_wine().getLocal_winery();
            if (winery != null) {
                wineryText = winery.getName();
            }
        }

        ShareTextBuilder builder = new ShareTextBuilder();
        // The status passed to the text builder is always Matched here.
        MatchStatus matchStatus = MatchStatus.Matched;
        String textToShare = ShareTextBuilder.buildReviewText(CoreApplication.appContext, userVintage, vintage, matchStatus, wineryText, rating, address, country, " ");
        // Opens the system chooser with the plain-text message, a fixed subject and the share_via
        // title.
        new ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setSubject("WineApp")
                .setChooserTitle(R.string.share_via)
                .setText(textToShare)
                .startChooser();

        super.onPostExecute(result);
    }

}
