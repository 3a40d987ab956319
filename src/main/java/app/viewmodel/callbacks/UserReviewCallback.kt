/*
 * Handles the user review call. On success it copies the returned review into a local Review row,
 * replacing any row with the same key, and then posts the raw response. A network failure posts
 * null instead.
 */
package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.restmanager.vivinomodels.ReviewBackend
import com.soltator.viewModels.UserProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserReviewCallback(private val viewModel : UserProfileViewModel) : Callback<ReviewBackend> {

    override fun onFailure(call: Call<ReviewBackend>, t: Throwable) {
        viewModel.userReview.postValue(null)
    }

    override fun onResponse(call: Call<ReviewBackend>, response: Response<ReviewBackend>) {
        if (response.isSuccessful) {
            val reviewDao = viewModel.daoSession.reviewDao
            reviewDao.insertOrReplace(Review().apply {
                local_id = response.body()?.local_id
                id = response.body()?.id
                // With a missing body every field is null and the rating is 0, yet the row is
                // still written.
                rating = response.body()?.rating ?: 0f
                note = response.body()?.note
                language = response.body()?.language
                created_at = response.body()?.created_at
                user_vintage_id = response.body()?.user_vintage_id
                userId = response.body()?.userId
                vintageId = response.body()?.vintageId
                activityId = response.body()?.activityId
            })
        }
        // Error responses are posted too, so observers must check isSuccessful and also handle the
        // null posted on failure.
        viewModel.userReview.postValue(response)
    }
}
