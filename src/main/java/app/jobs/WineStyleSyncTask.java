/*
 * Syncs wine style reference data and one user's per-style statistics into the local greenDAO
 * database, then publishes that user's ranked styles on the default EventBus. onRun first
 * publishes what is already cached. Once the five-day window kept in preferences has expired, it
 * replaces all wine styles and their grape, food, region, fact and related-style links with the
 * server list, and refreshes experience levels. It then replaces the user's style rows from the
 * server, adds rows for any styles missing from the signed-in user's list, and publishes again.
 * Subscribers therefore see cached data first and refreshed data last.
 */
package app.jobs;

import android.util.Log;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyle;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.GrapeToRegion;
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.soltator.restmanager.vivinomodels.WineStyleLevelBackend;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import app.ui2.RegionSync;

import app.holders.WineStyleParams;

import java.util.HashMap;
import java.util.List;

import network2.ApiClient;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import labelscan.LabelScanManager;

public final class WineStyleSyncTask extends BaseJob {
	/**
	 * Target user; 0 means the id held by ApiClient, resolved when onRun reaches the user sync.
	 */
	public final long userId;

	public WineStyleSyncTask(long userId) {
		super(10, "queue2");

		this.userId = userId;
	}

	/**
	 * Captures the ApiClient user id when the job is created, not when it runs.
	 */
	public WineStyleSyncTask() {
		this(ApiClient.getInstance().getUserId());
	}

	@Override
	public final void onRun() throws Throwable {
		long currentTime = System.currentTimeMillis();

		// Publishing before any network call lets subscribers show cached styles at once; it uses
		// the field value as given, even 0.
		publishUserStyles();

		// With no stored time the default 0 is always in the past, so the first run always syncs.
		if (CoreApplication.instance.getPreferences().getLong("userstyles_next_update", 0) <= currentTime) {
			List<Long> related;
			ApiClient.getInstance();
			Response<List<WineStyleBackend>> r = ApiClient
					.getService().getWineStylesNoStream().execute();

			if (r.isSuccessful()) {
				List<WineStyleBackend> stylesList = r.body();
				// The full replace runs in one transaction: every existing wine style row is
				// deleted, and each server style is inserted again at the end of its loop pass.
				DatabaseHelper.beginTransaction();

				try {
					DatabaseHelper.getWineStyleDao().deleteAll();

					// Sync in grapes.
					for (WineStyleBackend styleBackend : stylesList) {
						if (styleBackend.grapes != null) {
							for (WineStyleBackend.MyGrape backendGrape : styleBackend.grapes) {
								QueryBuilder<GrapeToWineStyle> query = DatabaseHelper.getDaoSession()
										.getGrapeToWineStyleDao().queryBuilder();
								query.where(
										GrapeToWineStyleDao.Properties.GrapeId.eq(backendGrape.getId()),
										new WhereCondition[] {GrapeToWineStyleDao.Properties.WineStyleId.eq(styleBackend.getId())});

								// A link row is inserted only when that grape and style pair is
								// absent, so repeated syncs add no duplicates. Existing links are
								// never removed here.
								if (query.count() == 0) {
									GrapeToWineStyle grapeToWineStyle = new GrapeToWineStyle(null, backendGrape.typically,
											backendGrape.getId(),
											styleBackend.getId());
									DatabaseHelper.getDaoSession().getGrapeToWineStyleDao().insert(grapeToWineStyle);
								}
							}
						}
						if (styleBackend.interesting_facts != null) {
							QueryBuilder<WineStyleFacts> query2 = DatabaseHelper.getDaoSession().getWineStyleFactsDao()
									.queryBuilder();
							query2.where(WineStyleFactsDao.Properties.Style_id.eq(styleBackend.getId()),
									new WhereCondition[0]);

							// Facts are replaced per style: old rows for the style are deleted,
							// then the server's list is inserted. A null list from the server
							// leaves the stored facts untouched.
							query2.buildDelete()
									.executeDeleteWithoutDetachingEntities();

							for (String fact : styleBackend.interesting_facts) {
								WineStyleFacts WineStyleFacts = new WineStyleFacts(null, styleBackend.getId(), fact);
								DatabaseHelper.getDaoSession().getWineStyleFactsDao().insert(WineStyleFacts);
							}
						}
						related = styleBackend.related_wine_styles;
						if (related != null) {
							for (Long lid : related) {
								// Each related-style insert has its own catch, so a failing row is
								// skipped and the loop and transaction carry on.
								try {
									DatabaseHelper.getDaoSession().getWineStyleRelatedDao()
											.insert(new WineStyleRelated(styleBackend.getId(), lid));
								} catch (Exception e) {
									// swallow
								}
							}
						}
						// Sync in foods.
						if (styleBackend.food != null) {
							for (Food food : styleBackend.food) {
								QueryBuilder<FoodToWineStyle> query3 = DatabaseHelper.getDaoSession()
										.getFoodToWineStyleDao().queryBuilder();
								query3.where(
										FoodToWineStyleDao.Properties.FoodId.eq(food.getId()),
										new WhereCondition[] {
												FoodToWineStyleDao.Properties.WineStyleId.eq(styleBackend.getId())
										});

								// Same add-only rule as the grape links above.
								if (query3.count() == 0) {
									FoodToWineStyle foodToWineStyle = new FoodToWineStyle(null, food.getId(),
											styleBackend.getId());
									DatabaseHelper.getDaoSession().getFoodToWineStyleDao().insert(foodToWineStyle);
								}
							}
						}

						if (styleBackend.region != null) {
							// The upserted region's id is written onto the style before it is
							// saved. If upsertRegion returns null, the style keeps the region id
							// it arrived with.
							Region region = RegionSync.upsertRegion(styleBackend.region, null, null);
							if (region != null) {
								styleBackend.setRegion_id(region.getId());
							}
							// and their grapes
							if (styleBackend.region.grapes != null) {
								QueryBuilder<GrapeToRegion> query4 = DatabaseHelper.getDaoSession()
										.getGrapeToRegionDao()
										.queryBuilder();
								// remove existing table-rows associated to this region
								query4.where(
										GrapeToRegionDao.Properties.RegionId.eq(styleBackend.region.getId()),
										new WhereCondition[0]
										);
								// Region grape links are replaced wholesale, keyed by the region
								// id taken from the backend object.
								query4.buildDelete()
										.executeDeleteWithoutDetachingEntities();
								// insert new table-rows for this region
								for (Long lg : styleBackend.region.grapes) {
									DatabaseHelper.getDaoSession().getGrapeToRegionDao()
											.insert(new GrapeToRegion(null, (long) lg, styleBackend.region.getId()));
								}
							}
						}
						if (styleBackend.background_image != null && styleBackend.background_image.variations != null) {
							LabelScanManager
									.saveImage(styleBackend.background_image);
							// The image's location string becomes the style's background image id,
							// after the image itself is saved.
							styleBackend.setBackground_image_id(styleBackend.background_image.getLocation());
						}

						DatabaseHelper.getWineStyleDao().insertOrReplace(styleBackend);
						// Detached after saving so the session's identity scope keeps no cached
						// copy of each backend object.
						DatabaseHelper.getWineStyleDao().detach(styleBackend);
					}

					// Reached only if every style was processed without an exception. The next
					// sync is then set 432000000 ms ahead, which is 5 days (5 x 86400000). On an
					// exception the transaction ends unmarked and the timestamp is unchanged, so
					// the next run tries again.
					DatabaseHelper.setTransactionSuccessful();
					long tfiveDays = 432000000;
					CoreApplication.instance.getPreferences().edit().putLong("userstyles_next_update", System.currentTimeMillis() + tfiveDays).apply();

				} catch (Exception e) {
					Log.e("r", "Exception: " + e);
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
			// Runs whenever the style window has expired, even if the style request failed. Its
			// own catch stops a failure here from ending the job before the user sync.
			try {
				ApiClient.getInstance();
				Response<List<WineStyleLevelBackend>> r2 = ApiClient.getService()
						.getWineExperienceLevels().execute();

				if (r2.isSuccessful()) {
					List<WineStyleLevelBackend> stylesList = r2.body();
					for (WineStyleLevelBackend twra : stylesList) {
						// Copies the nested ratings-count threshold into a flat field before the
						// level is stored.
						twra.setThresholds_ratings_count(twra.thresholds.ratings_count);

						DatabaseHelper.getDaoSession().getWineStyleLevelDao().insertOrReplace(twra);
					}
					// Writes a separate next-update key for levels; onRun checks only
					// userstyles_next_update.
					long fiveDaysFromNow = 432000000;

					CoreApplication.instance.getPreferences().edit()
							.putLong("wineexperience_next_update", System.currentTimeMillis() + fiveDaysFromNow)
							.apply();
				}
			} catch (Exception e) {
				Log.e("r", "Exception: " + e);
			}
		}

		long userId = this.userId;
		long resolvedUserId;
		if (userId == 0) {
			ApiClient.getInstance();
			resolvedUserId = ApiClient.getUserId();
		} else {
			resolvedUserId = userId;
		}
		userId = resolvedUserId;

		// Sync user wine styles
		QueryBuilder<Review> query5 = DatabaseHelper.getReviewDao().queryBuilder();

		query5.where(
				ReviewDao.Properties.UserId.eq(resolvedUserId),
				new WhereCondition[0]
				);

		// The number of locally stored reviews by this user is sent with the request.
		long reviewCount = query5.count();

		ApiClient.getInstance();
		Response<List<UserWineStyleBackend>>
				r3 = ApiClient.getService().getUserStyles(resolvedUserId,
				reviewCount).execute();

		if (r3.isSuccessful()) {
			List<UserWineStyleBackend> stylesList = r3.body();
			AbstractDao<UserWineStyle, Long> adao = DatabaseHelper.getUserWineStyleDao();
			if (stylesList != null) {
				// The user's existing rows are deleted after the transaction begins and before the
				// inserts. An empty server list therefore leaves the user with no style rows until
				// the step below adds them.
				DatabaseHelper.beginTransaction();
				QueryBuilder<UserWineStyle> deleteQuery = DatabaseHelper.getUserWineStyleDao().queryBuilder();
				deleteQuery.where(
						UserWineStyleDao.Properties.User_id.eq(userId),
						new WhereCondition[0]);

				deleteQuery.buildDelete().executeDeleteWithoutDetachingEntities();

				try {
					for (UserWineStyleBackend userStyle : stylesList) {
						UserWineStyleBackend.MyRankings myRankings = userStyle.rankings;
						if (myRankings != null) {
							if (myRankings.country != null) {
								// Country and friends rankings are inserted as their own rows, and
								// the returned row ids are stored on the style to link them.
								long rId = (long) DatabaseHelper.getRankingDao().insert(userStyle.rankings.country
								);
								userStyle.setRanking_country_id(rId);
							}
							if (userStyle.rankings.friends != null) {
								long fId = (long) DatabaseHelper.getRankingDao()
										.insert(userStyle.rankings.friends);
								userStyle.setRanking_friends_id(fId);
							}
						}
						userStyle.setUser_id(userId);
						adao.insertOrReplace(userStyle);
					}
					DatabaseHelper.setTransactionSuccessful();
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
		}

		// Compare the local list of wine styles with the user's version of it.
		// Add the missing styles to the user's list if the counts differ.
		ApiClient.getInstance();

		// The missing-style step runs only for the signed-in user, not when another user's styles
		// are synced.
		if (userId == ApiClient.getUserId()) {
			// Check against cached version
			QueryBuilder<UserWineStyle> query6 = DatabaseHelper.getUserWineStyleDao().queryBuilder();
			query6.where(
					UserWineStyleDao.Properties.User_id.eq(userId),
					new WhereCondition[0]
					);

			List<UserWineStyle> wsl = query6.list();

			wsl.size();

			List<WineStyle> styles = (DatabaseHelper.getWineStyleDao().loadAll()
			);
			styles.size();
			// Only the counts are compared. With 40 styles and 35 user rows, each style missing
			// from the map gets an empty row for the user. Equal counts skip the step even if the
			// sets differ.
			if (styles.size() != wsl.size()) {
				HashMap<Long, WineStyle> ss = new HashMap<>();
				for (UserWineStyle us1 : wsl) {
					ss.put(us1.getStyle_id(), us1.getWineStyle());
				}
				for (WineStyle s : styles) {
					if (ss.get(s.getId()
					) == null) {
						UserWineStyle us = new UserWineStyle();
						us.setUser_id(userId);
						us.setWineStyle(s);
						DatabaseHelper.getUserWineStyleDao().insert(us);
					}
				}
			}
		}
		// now publish whatever there is to offer
		publishUserStyles(userId);
	}

	public final void publishUserStyles() {
		publishUserStyles(userId);
	}

	/**
	 * Posts the user's rows that have a non-zero, non-null style id and at least one rating,
	 * most-rated first. An empty list is still posted, so subscribers always get a reply.
	 */
	private void publishUserStyles(long forUserId) {
		QueryBuilder<UserWineStyle> query4 = DatabaseHelper.getUserWineStyleDao().queryBuilder();
		query4.where(
				UserWineStyleDao.Properties.User_id.eq(forUserId),
				new WhereCondition[] {
						UserWineStyleDao.Properties.Style_id.notEq(0),
						UserWineStyleDao.Properties.Style_id.isNotNull(),
						UserWineStyleDao.Properties.Ratings_count.gt(0)
				});

		query4.orderDesc(UserWineStyleDao.Properties.Ratings_count);

		final List<UserWineStyle> userStyles = query4.list();
		EventBus.getDefault().post(new WineStyleParams(forUserId, userStyles));
	}
}
