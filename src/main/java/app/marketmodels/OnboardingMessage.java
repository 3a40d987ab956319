package app.marketmodels;

import java.io.Serializable;
import java.util.List;

/**
 * The content of the shop's onboarding pages: per page an image and a message (drawable and
 * string resources, same index), and the text of the pages' button.
 */
public final class OnboardingMessage implements Serializable {
    public final List<Integer> imageIds;
    public final List<Integer> messageIds;
    /** String resource of the button. */
    public final int buttonText;

    public OnboardingMessage(List<Integer> imageIds, List<Integer> messageIds, int buttonText) {
        this.imageIds = imageIds;
        this.messageIds = messageIds;
        this.buttonText = buttonText;
    }
}
