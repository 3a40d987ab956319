package preview;

/**
 * Told when the camera preview starts or stops showing frames.
 */
public interface LearnMoreClickListener {

    void onPreviewStateChanged(boolean running);
}
