/*
 * Holds five nullable per-user counts, and the generated equals and copy cover all five.
 */
package on

data class UserAnalysis(
    val numberOfRatings: Int?,
    val numberOfReviews: Int?,
    val numberOfOrders: Int?,
    val numberOfWishWines: Int?,
    val numberOfVintages: Int?
) {
    /**
     * Replaces the generated text with the label UserAnalysisModel, and a null count prints as
     * "null".
     */
    override fun toString(): String {
        return "UserAnalysisModel(numberOfRatings=$numberOfRatings, " +
                "numberOfReviews=$numberOfReviews, " +
                "numberOfOrders=$numberOfOrders, " +
                "numberOfWishWines=$numberOfWishWines, " +
                "numberOfVintages=$numberOfVintages)"
    }
}
