/*
 * Concrete activity that adds no behaviour to InjectableDecimalReviewActivity.
 */
package com.soltator.activities;

import app.ui.InjectableDecimalReviewActivity;

public class DecimalReviewActivity
  extends InjectableDecimalReviewActivity
{}
