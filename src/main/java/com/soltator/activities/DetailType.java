package com.soltator.activities;

/**
 * Which related wines a list opened from the wine screen shows; passed as the serializable extra
 * "arg_vintage_detail_type".
 */
public enum DetailType {
	TYPE_LOG_OTHER_VINTAGES,
	TYPE_LOG_OTHER_USER_VINTAGES,
	TYPE_LOG_OTHER_WINES_SAME_WINERY,
	TYPE_LOG_WISHLIST_OTHER
}
