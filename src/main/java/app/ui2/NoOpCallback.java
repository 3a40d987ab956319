/*
 * Implements CartCallbacks.IsExpressCartCleared without declaring any members of its own.
 */
package app.ui2;

import db.CartCallbacks;

public final class NoOpCallback implements CartCallbacks.IsExpressCartCleared {
}
