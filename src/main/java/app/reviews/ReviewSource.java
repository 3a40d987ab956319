package app.reviews;

/** The host of the review tabs, which switch between the helpful and the recent reviews. */
public interface ReviewSource extends ReviewClickListener {
}
