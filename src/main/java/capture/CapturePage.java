package capture;

/**
 * A page of the capture pager that may cover the camera with a guide. While the guide shows,
 * capture waits; the camera screen asks isShowing() to decide whether to show its mode selector
 * and calls openMedal() from the help (medal) button to bring the guide back.
 * Pages answer through isGuideHidden() or canCapture(), whichever they override.
 */
public interface CapturePage {

    /** Brings the page's guide back over the camera. */
    void showGuide();

    /** True when the guide is dismissed; pages without a guide report true. */
    default boolean isGuideHidden() {
        return true;
    }

    default boolean canCapture() {
        return isGuideHidden();
    }

    default boolean isShowing() {
        return canCapture();
    }

    default void openMedal() {
        showGuide();
    }
}
