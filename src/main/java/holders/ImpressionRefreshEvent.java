package holders;

/**
 * Asks visible market lists to record their item impressions again.
 */
public final class ImpressionRefreshEvent {
}
