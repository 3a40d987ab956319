package app.popular

/**
 * Formats the items that an [ItemMapper] maps.
 */
interface ItemFormatter
