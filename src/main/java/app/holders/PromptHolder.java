package app.holders;

/** Asks the screen on top to show the net promoter score prompt. */
public final class PromptHolder {
}
