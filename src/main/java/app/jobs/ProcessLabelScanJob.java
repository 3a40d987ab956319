/*
 * Polls the backend for the outcome of one uploaded label photo, found locally by its processing
 * id, and mirrors it into the local label scan and its linked user vintage. Pending or failed
 * responses throw, while a 404 or a missing local scan ends the job quietly. Once the upload is
 * completed, a matched scan fetches vintage details, links them and queues follow-up jobs and
 * workers, and an unmatched one only syncs user details. Analytics values accumulate across polls
 * in the shared AnalyticsHelper map and are sent, then cleared, at completion.
 */
package app.jobs;

import android.content.Context;
import android.net.Uri;

import analytics.Analytics;
import analytics.EventProperty;

import retrofit2.Response;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.holders.IdFlagParams;
import app.holders.RatingReminderEvent;
import app.holders.RowIdParam;
import app.holders.UserVintageChangedEvent;
import events.UserVintageSyncedEvent;
import app.ui.AppHelpers;
import app.util.ViewFinder;

import com.soltator.AnalyticsHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.PicassoHelper;
import com.soltator.workers.AddPersonalNoteWorker;
import com.soltator.workers.AddPriceWorker;
import com.soltator.workers.AddReviewWorker;
import com.soltator.workers.AddUpdateLocationWorker;
import com.soltator.workers.EditDrinkingWindowWorker;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import labelscan.LabelScanManager;

import app.ui2.UriUtils;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public final class ProcessLabelScanJob extends BaseQueueJob {
   private static final long serialVersionUID = -5381967798894889733L;
   /**
    * Not set by the constructor; when true, locally entered details such as note, price and place
    * are pushed to the server after the scan resolves.
    */
   public boolean addUserDetails;
   public final String processingId;
   /**
    * Used only to build the first-scan preference key, e.g. 42 gives "scanfirst42".
    */
   public final long localVintageId;

   public ProcessLabelScanJob(String processingId, int priority, long localVintageId) {
      super(priority);
      this.processingId = processingId;
      this.localVintageId = localVintageId;
      // AnalyticsHelper.values is a map shared beyond this job; creating the job restarts the poll
      // counter at "0", so the first onRun stores "1".
      HashMap paramMap = AnalyticsHelper.values;
      paramMap.put("API - Times pinged", "0");
   }

   @Override
   public final void onCancel(int reason, Throwable throwable) {
      QueryBuilder labelQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
      labelQuery.where(LabelScanDao.Properties.Processing_id.eq(this.processingId), new WhereCondition[0]);
      LabelScan lastLabel = (LabelScan) labelQuery.unique();
      if (lastLabel != null) {
         lastLabel.setMatch_status(MatchStatus.Failed);
         lastLabel.update();
         LabelScan model = lastLabel;
         BaseJob.postEvent(new RowIdParam(model.getLocal_id()));
      }
   }

   @Override
   public final void onRun() throws Throwable {
      Response backendLabelScan;
      boolean firstScan;
      Long vintageId;
      LabelScanBackend labelScanBackend;
      UserVintage uv;
      Review review;
      ArrayList<Serializable> analyticsParams;
      QueryBuilder labelQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
      labelQuery.where(LabelScanDao.Properties.Processing_id.eq(this.processingId), new WhereCondition[0]);
      LabelScan labelScan = (LabelScan) labelQuery.unique();
      handleResult: {
         if (labelScan == null) {
            return;
         }

         // Before the first successful poll the scan has no server id and is fetched by processing
         // id; the server id is copied in further down, so later runs fetch by numeric id.
         if (labelScan.getId() == null) {
            backendLabelScan = BaseJob.getRestInterface().getLabel(labelScan.getProcessing_id()).execute();
         } else {
            backendLabelScan = BaseJob.getRestInterface().getLabel(labelScan.getId().longValue()).execute();
         }

         firstScan = false;
         boolean successful = backendLabelScan.isSuccessful();
         okhttp3.Response rawResponse = backendLabelScan.raw();
         // A 404 returns without throwing, so the job finishes normally and the scan keeps its
         // current status.
         if (!successful) {
            if (rawResponse.code() == 404) {
               return;
            }
            labelScanBackend = null;
         } else {
            labelScanBackend = (LabelScanBackend) backendLabelScan.body();
         }
         HashMap apiParams = AnalyticsHelper.values;
         String paramValue = (String) apiParams.get("API - Times pinged");
         // Counts every poll that got past the 404 check, pending ones included: no stored value
         // gives "1", and "3" becomes "4".
         String paramValue2 = paramValue == null ? "1" : String.valueOf(Integer.parseInt(paramValue) + 1);
         apiParams.put("API - Times pinged", paramValue2);

         // 204 means the backend has not finished matching the photo yet
         if (rawResponse.code() == 204) {
            throw new Throwable("Photo matching is still pending...");
         }

         // Reached with a null body for any non-404 error; a 204 also arrives as successful with
         // no body, which is why it is tested first and gets its own message.
         if (labelScanBackend == null) {
            throw new Throwable("Label scan request failed with code " + rawResponse.code());
         }

         // Server fields overwrite the local scan, including its server id, so later runs and the
         // status checks below work from the backend's view.
         labelScan.setId(labelScanBackend.getId());
         labelScan.setUpload_status(labelScanBackend.getUpload_status());
         labelScan.setMatch_status(labelScanBackend.getMatch_status());
         labelScan.setVintage_id(labelScanBackend.getVintage_id());
         labelScan.setLocation_id(labelScanBackend.getLocation_id());
         labelScan.setMatch_message(labelScanBackend.getMatch_message());
         labelScan.setUser_vintage_id(labelScanBackend.getUser_vintage_id());
         WineImageBackend image = labelScanBackend.image;
         // The fields copied above are persisted whether or not the response carries an image.
         if (image != null) {
            LabelScanManager.saveWineImage(image);
            labelScan.setImage_id(image.getLocation());
         }
         labelScan.update();

         QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
         // Finds the user vintage whose local label id is this scan's, combined with the condition
         // getCurrentUserEntity builds on the user id column; uv stays null when no row links to
         // the scan.
         userVintageQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new WhereCondition[]{UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())});
         uv = (UserVintage) userVintageQuery.unique();
         if (uv != null) {
            // The server user vintage id is copied only when the backend supplied one, so an
            // existing id is never cleared to null.
            if (labelScan.getUser_vintage_id() != null) {
               uv.setId(labelScan.getUser_vintage_id());
            }

            uv.setLocal_label_id(labelScan.getLocal_id());
            uv.update();
            if (uv.getLocal_vintage() != null) {
               Wine wine = uv.getLocal_vintage().getLocal_wine();
               if (wine != null && wine.getLocal_region() != null) {
                  PicassoHelper.fetch(VintageUtils.getWineImageUri(wine.getLocal_region().getWineImage()));
               }
            }
         }

         vintageId = null;
         // Until the upload is completed only a row refresh is posted; returning here also skips
         // the analytics and the changed and synced events at the end of the method.
         if (!UploadStatus.Completed.equals(labelScan.getUpload_status())) {
            BaseJob.postEvent(new RowIdParam(labelScan.getLocal_id()));
            return;
         }

         WineImageBackend scanImage = labelScanBackend.image;
         if (scanImage != null && VintageUtils.getVariationUri(scanImage.variations) != null) {
            PicassoHelper.fetch(VintageUtils.getVariationUri(labelScanBackend.image.variations));
         }

         vintageId = labelScan.getVintage_id();
         // Match status and the milliseconds elapsed since PhotoSendJob.lastCreatedAt join the
         // shared map, so they are sent together with the poll count below.
         apiParams.put("API - Match status", labelScan.getMatch_status().toString());
         apiParams.put("API - Response time", String.valueOf(System.currentTimeMillis() - PhotoSendJob.lastCreatedAt));
         String matchStatusName = labelScan.getMatch_status().name();
         AnalyticsTracker tracker = ((TrackerProvider) ViewFinder.getComponent(CoreApplication.instance, TrackerProvider.class)).getTracker();
         Integer eventCount = tracker.getCount(Analytics.Event.CAMERA_FLOW__BUTTON_SCAN_RESULT);
         // Parameters are flattened as alternating name and value; a matched scan with an event
         // count of 3 starts result, Matched, Event occurences, 3, Unmatched screen test, 1,
         // followed by every entry of the shared map.
         analyticsParams = new ArrayList<>(40);
         analyticsParams.add("result");
         analyticsParams.add(matchStatusName);
         analyticsParams.add("Event occurences");
         analyticsParams.add(String.valueOf(eventCount));
         analyticsParams.add("Unmatched screen test");
         analyticsParams.add("1");

         for (Map.Entry paramEntry : (Set<Map.Entry>) apiParams.entrySet()) {
            analyticsParams.add((String) paramEntry.getKey());
            analyticsParams.add((String) paramEntry.getValue());
         }

         Analytics theAnalytics = Analytics.getInstance();
         Analytics.AnalyticsEvent theEvent = Analytics.Event.CAMERA_FLOW__BUTTON_SCAN_RESULT;
         int size = analyticsParams.size();
         Serializable[] paramsArray = new Serializable[size];
         theAnalytics.trackEvent(theEvent, analyticsParams.toArray(paramsArray));
         // Clearing after sending makes the next scan start from empty values, so its first poll
         // counts "1" again.
         apiParams.clear();
         if (MatchStatus.Matched.equals(labelScan.getMatch_status())) {
            tracker = ((TrackerProvider) ViewFinder.getComponent(getApplicationContext(), TrackerProvider.class)).getTracker();
            // The preference records whether a successful scan was already seen for
            // localVintageId; only the first one triggers the first-scan tracking and event.
            if (!CoreApplication.instance
               .getPreferences()
               .getBoolean("scanfirst" + this.localVintageId, false)) {
               firstScan = true;
            }

             if (firstScan) {
               tracker.trackEvent(Analytics.Event.CAMERA_FLOW_RESPONSE_FIRST_SUCCESSFUL_SCAN);
               CoreApplication.instance
                  .getPreferences()
                  .edit()
                  .putBoolean("scanfirst" + this.localVintageId, true)
                  .apply();
               tracker.trackValue(Boolean.TRUE, "Has scanned 1st wine");
            }

            // vintageId comes from the server copy of the scan written above.
            long localId = vintageId.longValue();
            Response backendVintageApiResponse = network2.ApiClient.getApi()
               .getVintageDetails(
                  String.valueOf(localId),
                  true,
                  TopListInclude.reference,
                  false,
                  null,
                  null,
                  CoreApplication.instance.getPreferences().getString("pref_key_state", null)
               )
               .execute();
            if (backendVintageApiResponse.isSuccessful()) {
               Context context = getApplicationContext();
               VintageBackend vintageBackend = (VintageBackend) backendVintageApiResponse.body();
               // The saved vintage is attached to the scan so the user vintage link, the review
               // jobs and the first-scan style lookup below can read it.
               labelScan.setVintage(VintageUtils.saveVintage(vintageBackend, false));
               QueryBuilder matchedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
               matchedQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new WhereCondition[]{UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())});
               UserVintage vintage = (UserVintage) matchedQuery.unique();
               if (vintage != null) {
                  // The user vintage's own server id wins and the id reported on the scan is the
                  // fallback; with neither, no server copy is fetched and no detail workers run.
                  Long uvId = vintage.getId();
                  if (uvId == null) {
                     uvId = labelScan.getUser_vintage_id();
                  }

                  if (uvId != null) {
                     Response userVintageResponse = BaseJob.getRestInterface().getUserVintage(uvId.longValue(), Boolean.TRUE).execute();
                     if (userVintageResponse.isSuccessful()) {
                        UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageResponse.body();
                        // Local-only fields are laid over the freshly fetched server copy before
                        // saving, so unsynced note, price, review, drinking window and place
                        // survive the refresh.
                        userVintageBackend.setLocal_id(vintage.getLocal_id());
                        userVintageBackend.setPersonal_note(vintage.getPersonal_note());
                        userVintageBackend.setLocal_price(vintage.getLocal_price());
                        userVintageBackend.setLocal_review(vintage.getLocal_review());
                        userVintageBackend.setDrinkingWindow(vintage.getDrinkingWindow());
                        userVintageBackend.setLocal_label_id(labelScan.getLocal_id());
                        userVintageBackend.setPlace(vintage.getPlace());
                         EditDrinkingWindowWorker.syncDrinkingWindow(context, vintage, userVintageBackend);
                         UserVintageUtils.saveAndRefresh(userVintageBackend);
                        PicassoHelper.fetch(Uri.parse(UriUtils.withHttpsScheme(userVintageBackend.image.getLocation())));
                     }
                  }

                  vintage.setLocal_vintage(labelScan.getVintage());
                  vintage.update();
                  // Details are pushed only when requested and a server user vintage id exists;
                  // each worker is queued only for a non-null field.
                  boolean flag = this.addUserDetails && uvId != null && backendVintageApiResponse.isSuccessful();
                  if (flag) {
                     if (vintage.getPersonal_note() != null) {
                           AddPersonalNoteWorker.enqueue(context, vintage);
                     }

                     if (vintage.getLocal_price() != null) {
                           AddPriceWorker.enqueue(context, vintage);
                     }

                     if (vintage.getLocal_review() != null) {
                        Review localReview = vintage.getLocal_review();
                        AddReviewWorker.enqueueReview(context, localReview, vintage);
                     }

                     if (vintage.getDrinkingWindow() != null) {
                        EditDrinkingWindowWorker.enqueueUserVintage(context, vintage);
                     }

                     if (vintage.getPlace() != null) {
                           AddUpdateLocationWorker.enqueue(context, vintage);
                     }
                  }
               }
            }

            // String.valueOf turns a missing style id into the text "null", so the event is still
            // sent when the wine or its style is unknown.
            if (firstScan) {
                Long styleId = null;
                if (labelScan.getVintage() != null
                        && labelScan.getVintage().getLocal_wine() != null
                        && labelScan.getVintage().getLocal_wine().getStyle_id() != null) {
                    styleId = labelScan.getVintage().getLocal_wine().getStyle_id();
                }
                CoreApplication.instance.trackEvent(
                        analytics.AnalyticsEvent.FIRST_SCAN,
                        new EventProperty[]{
                                new EventProperty("Vintage ID", true, String.valueOf(vintageId)),
                                new EventProperty("Wine Style ID", true, String.valueOf(styleId))
                        }
                );
            }

            // A locally written review that has no server id yet is queued for upload, whether or
            // not addUserDetails is set.
            if (uv != null) {
                  review = uv.getLocal_review();
                  if (review != null && review.getId() == null) {
                      AddReviewWorker.enqueueReview(getApplicationContext(), review, uv);
                  }
            }

            // Vintage reviews are refreshed after every match; winery reviews only when the wine's
            // winery id is known.
            enqueueJob(new RefreshVintageReviewsJob(labelScan.getVintage_id(), 100));
            if (labelScan.getVintage() != null && labelScan.getVintage().getLocal_wine() != null && labelScan.getVintage().getLocal_wine().getWinery_id() != null) {
               enqueueJob(new WineryReviewsJob(labelScan.getVintage().getWine_id(), labelScan.getVintage_id(), labelScan.getVintage().getLocal_wine().getWinery_id()));
                 }

            labelScan.refresh();
            // The scanned wine is known now: the user is reminded to rate it.
            if (uv != null) {
               BaseJob.postEvent(new RatingReminderEvent(uv.getLocal_id()));
            }
            // The true flag marks the matched outcome; the break skips the unmatched handling that
            // follows.
            BaseJob.postEvent(new IdFlagParams(labelScan.getLocal_id(), true));
            break handleResult;
         }

         // Completed but not matched: the scan's own photo is prefetched instead of a vintage
         // image.
         Uri uri = VintageUtils.getScanImageUri(labelScan.getWineImage());
         if (labelScan.getWineImage() != null && uri != null) {
            PicassoHelper.fetch(uri);
         }

         // Same overlay of local fields as the matched path, but here note, price and place
         // workers are queued whenever a server id is known, even if the fetch failed.
         if (this.addUserDetails) {
            QueryBuilder unmatchedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            unmatchedQuery.where(
                AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                new WhereCondition[]{UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())}
            );
            UserVintage vintage = (UserVintage) unmatchedQuery.unique();
            if (vintage != null) {
               Long uvId = vintage.getId();
               if (uvId == null) {
                  uvId = labelScan.getUser_vintage_id();
               }

               if (uvId != null) {
                  Response userVintageResponseUnmatched = BaseJob.getRestInterface().getUserVintage(uvId.longValue(), Boolean.TRUE).execute();
                  if (userVintageResponseUnmatched.isSuccessful()) {
                     UserVintageBackend userVintageBackend = (UserVintageBackend) userVintageResponseUnmatched.body();
                     userVintageBackend.setLocal_id(vintage.getLocal_id());
                     userVintageBackend.setPersonal_note(vintage.getPersonal_note());
                     userVintageBackend.setLocal_price(vintage.getLocal_price());
                     userVintageBackend.setLocal_review(vintage.getLocal_review());
                     userVintageBackend.setDrinkingWindow(vintage.getDrinkingWindow());
                     userVintageBackend.setLocal_label_id(labelScan.getLocal_id());
                     userVintageBackend.setPlace(vintage.getPlace());
                     EditDrinkingWindowWorker.syncDrinkingWindow(getApplicationContext(), vintage, userVintageBackend);
                     UserVintageUtils.saveAndRefresh(userVintageBackend);
                  }

                  if (vintage.getPersonal_note() != null) {
                     AddPersonalNoteWorker.enqueue(getApplicationContext(), vintage);
                  }

                  if (vintage.getLocal_price() != null) {
                     AddPriceWorker.enqueue(getApplicationContext(), vintage);
                  }

                  if (vintage.getPlace() != null) {
                     AddUpdateLocationWorker.enqueue(getApplicationContext(), vintage);
                  }
               }

               vintage.update();
            }

            // Review upload on this path needs both addUserDetails and a linked user vintage.
            if (vintage != null) {
               review = vintage.getLocal_review();
               if (review != null && review.getId() == null) {
                  AddReviewWorker.enqueueReview(getApplicationContext(), review, vintage);
               }
            }
         }

         labelScan.refresh();
         // The false flag marks the unmatched outcome for listeners.
         BaseJob.postEvent(new IdFlagParams(labelScan.getLocal_id(), false));
      }

      // Reached from both completed branches; the change and sync events need a server user
      // vintage id on the scan and a linked local row.
      if (labelScan.getUser_vintage_id() != null && uv != null) {
         EventBus.getDefault().post(new UserVintageChangedEvent(uv.getLocal_id()));
         EventBus.getDefault().post(new UserVintageSyncedEvent(uv.getLocal_id()));
      }
   }
}
