/*
 * Deletes a user vintage on the server after reading its id from the local database. BaseQueueJob
 * makes the job persisted, with priority 2.
 */
package app.jobs;

import soltator.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class DeleteUserVintageJob extends BaseQueueJob {

  public final Long userVintageId;

  public DeleteUserVintageJob(Long userVintageId) {
    super(DeleteUserVintageJob.class.getSimpleName(), 2);
    this.userVintageId = userVintageId;
  }

  @Override
  public final void onRun() throws Throwable {
    if (userVintageId != null) {

      final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
      if (userVintage != null) {
        // A null id makes the job throw a plain Throwable. BaseJob.shouldReRunOnThrowable does not
        // cancel that, so the job retries with growing delay until its run limit.
        final Long serverId = userVintage.getId();
        if (serverId != null) {
          network2.ApiClient.getApi()
              .deleteUserVintageStructure(serverId).execute();
        } else {
          // We need the server id to delete
          throw new Throwable("Wait for server user vintage id...");
        }
      }
    }
  }
}
