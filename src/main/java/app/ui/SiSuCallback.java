/*
 * Callback contract that receives the SiSuActivity as its only argument.
 */
package app.ui;

import com.soltator.activities.SiSuActivity;

public interface SiSuCallback {
   void onSiSuResult(SiSuActivity enclosing);
}
