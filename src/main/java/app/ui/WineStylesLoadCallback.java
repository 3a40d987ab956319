/*
 * Receives wine style ids from a backend call and shows the matching locally stored styles. A
 * successful, non-empty id list switches the style flipper to its third child and queries the
 * local wine style table for rows whose id is in the list. If any are found, they become the
 * activity's recommendations adapter and updateAdapter is called. Failures leave the screen
 * unchanged.
 */
package app.ui;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import java.util.List;

import app.adapters.WineStyleAdapter2;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class WineStylesLoadCallback implements Callback<List<Integer>> {

    public final AllWinesStylesActivity activity;

    public WineStylesLoadCallback(AllWinesStylesActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onFailure(Call<List<Integer>> call, Throwable t) {
    }

    @Override
    public final void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
        if (response.isSuccessful()) {
            List<Integer> styleIds = response.body();
            if (!styleIds.isEmpty()) {
                AllWinesStylesActivity activity = this.activity;
                // The flipper switches before the query, so it changes even when no local style
                // matches.
                activity.styleFlipper.setDisplayedChild(2);

                QueryBuilder queryBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                Property idProperty = WineStyleDao.Properties.Id;
                // in() takes the ids as an array, so the query matches any id from the response;
                // ids with no local row are simply missing from the result.
                WhereCondition condition = idProperty.in(styleIds.toArray());
                queryBuilder.where(condition, new WhereCondition[0]);
                List list = queryBuilder.list();

                if( list != null && list.size() > 0 ) {
                    activity.recommendations = new WineStyleAdapter2(activity, list);
                    activity.updateAdapter();
                }
            }
        }
    }
}
