/*
 * Collects the app's package name, a version label, a device model string and the OS release. The
 * Builder requires a context and fills the package name from it. It also creates the package info,
 * device helper and secure id provider when they are not supplied. The constructor checks that the
 * helper and provider are present but does not keep them.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.Objects;

import environment.DeviceHelper;

public final class DeviceInfo {

  public final String osVersion;
  public final String deviceModel;
  public final String packageName;
  public final String versionName;


  public DeviceInfo(final Builder builder) {
    this.packageName = builder.packageName;

    final PackageInfo packageInfo = builder.packageInfo;
    // Gives the version name followed by the version code in parentheses; e.g. a version code of
    // 12 ends in "(12)".
    this.versionName = String.format(Locale.getDefault(), // always use the default Locale
            "%s (%d)",
            packageInfo.versionName,
            packageInfo.versionCode);

    final DeviceHelper deviceHelper = builder.helper;
    Objects.requireNonNull(builder.settings);
    Objects.requireNonNull(deviceHelper);
    // Puts "android" before the manufacturer and model, with spaces between them.
    this.deviceModel = String.format("%s %s %s", "android", Build.MANUFACTURER, Build.MODEL);
    this.osVersion = Build.VERSION.RELEASE;
  }

  public static final class Builder {

    public Context context;
    public DeviceHelper helper;
    public String packageName;
    public PackageInfo packageInfo;
    public SecureIdProvider settings;

    public DeviceInfo build() {
      Objects.requireNonNull(context);
      // Always overwritten from the context, so a packageName set on the builder is ignored.
      packageName = context.getPackageName();
      if (helper == null) helper = new DeviceHelper();

      if (packageInfo == null) {
        try {
          packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
          // If the package is not found, build fails with a RuntimeException that wraps the lookup
          // error.
          throw new RuntimeException(e);
        }
      }

      if (settings == null) {
        // The id provider is built with the same context.
        final SecureIdProvider.Builder settingsBuilder = new SecureIdProvider.Builder();
        settingsBuilder.context = context;
        settings = settingsBuilder.build();
      }

      return new DeviceInfo(this);
    }
  }
}
