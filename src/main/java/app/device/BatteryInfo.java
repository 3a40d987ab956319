/*
 * Reads the current battery percentage from the sticky battery-changed broadcast. The Builder
 * requires a context and creates a default event batch config when none is set. The constructor
 * checks that the config is present, but it keeps only the context and the battery filter.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import java.util.Objects;

import environment.EventBatchConfig;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

public final class BatteryInfo {

  public static final ServiceLogger log = ServiceLogging.getLogger(BatteryInfo.class);

  public final Context context;
  public final IntentFilter batteryFilter;

  public BatteryInfo(final BatteryInfo.Builder builder) {
    this.context = builder.context;
    Objects.requireNonNull(builder.module);
    this.batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
  }

  /**
   * Returns the level of battery, from 0 (empty) to 100 (full).
   */
  public int getBatteryLevel() {
    // With a null receiver, registerReceiver registers nothing and only returns the last sticky
    // battery broadcast.
    final Intent receiver = context.registerReceiver(null, batteryFilter);
    if (receiver == null) {
      // no sticky battery broadcast is available
      return 0;
    }

    final int level = receiver.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    final int scale = receiver.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

    // The level is divided by the scale and rounded to a percentage; e.g. level 45 with scale 50
    // gives 90.
    final int batteryLevel = Math.round((level / (float) (scale != 0 ? scale : -1)) * 100.0f);
    log.log(3, "Battery level: {}", new Object[] { batteryLevel });

    return batteryLevel;
  }


  public static final class Builder {

    public EventBatchConfig module;
    public Context context;

    public BatteryInfo build() {
      Objects.requireNonNull(context);
      // A missing config gets a default instance so the constructor's non-null check passes.
      if (module == null) module = new EventBatchConfig();

      return new BatteryInfo(this);
    }
  }
}
