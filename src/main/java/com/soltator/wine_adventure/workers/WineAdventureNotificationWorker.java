/*
 * Background WorkManager job that posts a wine-adventure notification. Tapping the notification
 * opens WineAdventureActivity for the adventure looked up here, and the intent marks the source as
 * a user notification. The work reports success on every run that reaches its end, so WorkManager
 * never retries it.
 */
package com.soltator.wine_adventure.workers;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import pritaro.AdventureHelper;

import com.soltator.workers.NotificationHelper;
import app.ui2.SearchSource;

public class WineAdventureNotificationWorker extends Worker
{
    public WineAdventureNotificationWorker(Context context, WorkerParameters params)
    {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork()
    {
        ListenableWorker.Result result;
        // The adventure is fetched by the fixed id 1L. Its nested adventure id becomes the extra
        // that tells the activity which adventure to open.
        UserAdventure currentAdventure = AdventureHelper.getInstance().getUserAdventure(1L);
        Intent intent = new Intent(getApplicationContext(), WineAdventureActivity.class);
        intent.putExtra("ARG_ADVENTURE_ID", currentAdventure.adventure.id);
        intent.putExtra("FROM_SCREEN", SearchSource.USER_NOTIFICATION);
        // The intent goes to NotificationHelper together with the title and body string resources,
        // which builds and shows the notification.
        NotificationHelper.showNotification(getApplicationContext(), intent, R.string.wine_adventures, R.string.wine_adventure_notification);
        result = new ListenableWorker.Result.Success();
        return result;
    }
}
