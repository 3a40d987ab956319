package com.soltator.activities;

import app.ui.LikesBaseActivity;

/**
 * The likes screen (who liked a review or a post). Its screen is LikesListActivity; LikesBaseActivity,
 * between the two, injects this class's fields when the context arrives.
 */
public class LikesActivity extends LikesBaseActivity {
}
