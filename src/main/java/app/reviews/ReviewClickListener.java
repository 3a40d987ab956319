package app.reviews;

/**
 * The screen that hosts the friends reviews; a tap on them starts the friends review screen from
 * it, so it is an activity.
 */
public interface ReviewClickListener extends ActivityHost {
}
