/*
 * One-method callback that receives a StylePageDetailActivity to act on.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.StylePageDetailActivity;

public interface StylePageDetailCallback {
   void visit(StylePageDetailActivity activity);
}
