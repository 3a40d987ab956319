package app.jobs;

public final class FollowCallback implements a20.d_2<Void> {

  @Override
  public final void e(final a20.b_2<Void> call,
      final a20.z_2<Void> response) {
    androidx.window.layout.d_2.H0(response);
  }

  /**
   * Failures are dropped. The id is already stored as handled, so it is never retried.
   */
  @Override
  public final void b(final a20.b_2<Void> call, final Throwable t) {
  }
}
