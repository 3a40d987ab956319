/*
 * A rating screen that adds nothing of its own to RatingActivityBase.
 */
package com.soltator.activities;

import app.ui.RatingActivityBase;

public class AverageRatingActivity extends RatingActivityBase {
}
