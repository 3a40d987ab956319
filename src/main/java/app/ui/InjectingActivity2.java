/*
 * Injects the scanning screen's dependencies once, when its context first becomes available; the
 * flag stops later context callbacks from injecting again.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.activities.ScanningWineListImageActivity;

public abstract class InjectingActivity2 extends WineListScanActivity {
  public boolean injected2 = false;

  public InjectingActivity2() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context param1Context) {
            InjectingActivity2.this.injectOnce();
          }
        });
  }

  @Override
  public final void injectOnce() {
    if (!this.injected2) {
      // Because of the cast, only ScanningWineListImageActivity instances can use this class
      // without a ClassCastException.
      this.injected2 = true;
      ((ScanningActivityInjector)generatedComponent()).inject((ScanningWineListImageActivity)this);
    } 
  }
}
