/*
 * Declares a callback type that is also a FollowingListItem, adding no members.
 */
package app.callback

import app.picker.FollowingListItem

interface FeatureCallback :
    FollowingListItem
