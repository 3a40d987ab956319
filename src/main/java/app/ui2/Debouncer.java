package app.ui2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Delays the callback until no newer text has been scheduled within the delay.
 */
public final class Debouncer {
  public final long delayMillis; // time to wait between the input is done and the callback

  public final Callback callback; // callback - override onFire to do something when wait is over
  public Timer timer;

  public Debouncer(Callback callback) {
    // Default wait is 600 ms.
    this(600, callback);
  }

  public Debouncer(long delayMillis, Callback callback) {
    this.delayMillis = delayMillis;
    this.callback = callback;
  }

  /**
   * Each call cancels the pending timer, so only the last text within delayMillis fires. Forced
   * calls fire on the caller's thread; scheduled ones on the Timer's thread.
   */
  public void schedule(final String text,final boolean forceSearch) {
    if (this.timer != null) {
      this.timer.cancel();
    }

    if(!forceSearch){
      // A cancelled Timer cannot be reused, so each call makes a new one.
      this.timer = new Timer();
      this.timer.schedule(new TimerTask(){

        @Override
        public void run() {
          callback.onFire(text);
        }
      }, delayMillis);
    }else{
      callback.onFire(text);
    }
  }

  public interface Callback {
    /**
     * Called when delayMillis millis has passed since the last call to schedule,
     * or right away when the call was forced
     *
     * @param text The most recent submitted text
     */
    public void onFire(String text);

  }

}
