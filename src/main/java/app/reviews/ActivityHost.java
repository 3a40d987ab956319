package app.reviews;

/** The screen that hosts a wine's review sections (the wine page), which their rows open from. */
public interface ActivityHost {
}
