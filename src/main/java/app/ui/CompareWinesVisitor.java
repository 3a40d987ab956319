/*
 * Single-method callback that receives a CompareWinesActivity to act on.
 */
package app.ui;

import com.soltator.activities.CompareWinesActivity;

public interface CompareWinesVisitor {
    void visit(CompareWinesActivity compareWinesActivity);
}
