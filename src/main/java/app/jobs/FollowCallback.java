/*
 * Receives the follow request's outcome: a response is passed to d_2.H0, and a failure is ignored.
 */
package app.jobs;

public final class FollowCallback implements retrofit2.Callback<Void> {

  @Override
  public final void onResponse(final retrofit2.Call<Void> call,
      final retrofit2.Response<Void> response) {
    androidx.window.layout.d_2.H0(response);
  }

  @Override
  public final void onFailure(final retrofit2.Call<Void> call, final Throwable t) {
  }
}
