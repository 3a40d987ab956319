/*
 * Supplies a string resource id for a section's header title.
 */
package app.reviews;

public interface TitleProvider {

    int getTitleResId(Integer headerPosition);
}
