package com.soltator.viewmodels

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.ActivityObjectType
import com.soltator.databasemanager.vivinomodels.Activity
import com.soltator.databasemanager.vivinomodels.Story
import com.soltator.databasemanager.vivinomodels.WineImage
import com.soltator.workers.AddUserStoryWorker
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.EditUserStoryWorker
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import soltator.database.DatabaseHelper
import java.util.Date

class PostUserStoryViewModel: ViewModel() {

    val maxLength = MutableLiveData<Int>()

    val enabled = MutableLiveData<Boolean>()

    val rating = MutableLiveData<Float>()

    val wine = MutableLiveData<RequestCreator>()

    val loading = MutableLiveData<Boolean>()

    val count = MutableLiveData<Int>()

    val remainingCharacters = MutableLiveData<String>()

    val action = MutableLiveData<BlurryViewAction>()

    /**
     * Uses the maxLength argument, not the maxLength LiveData. Goes negative past the limit, e.g.
     * 140 and 150 characters posts "-10". postValue allows background callers.
     */
    fun updateRemainingCharacters(maxLength: Int, messageInput: EditText) {
        remainingCharacters.postValue((maxLength - messageInput.text.length).toString())
    }
    
    /**
     * Opens the form for the story's picture: a new story, or (storyId other than Long.MIN_VALUE)
     * the edit of a posted one. The picture loads into the header and the note takes up to
     * MAX_STORY_LENGTH characters.
     */
    fun updateStateInformation(imageUri: Uri?, storyId: Long) {
        this.storyId = storyId
        wine.postValue(Picasso.get().load(imageUri))
        maxLength.postValue(MAX_STORY_LENGTH)
        enabled.postValue(true)
    }

    /** The note gets as many lines as fit in the bottom sheet once it is laid out. */
    fun updateCharacterLength(bottomSheet: View) {
        val lineHeight = bottomSheet.resources.displayMetrics.scaledDensity * LINE_HEIGHT_SP
        count.postValue(maxOf(1, (bottomSheet.height / lineHeight).toInt()))
    }

    /**
     * Posts the story: an edit goes to the server by EditUserStoryWorker; a new story is stored
     * with its picture (a local file) and uploaded by AddUserStoryWorker, which swaps in the
     * server's story. False, and nothing is sent, when the text is empty or a new story has no
     * picture.
     */
    fun sendStory(context: Context, imageUri: Uri?, text: String, storyId: Long): Boolean {
        val note = text.trim()
        if (note.isEmpty()) {
            return false
        }
        if (storyId != Long.MIN_VALUE) {
            val input = Data.Builder().putLong("story_id", storyId).putString("text", note).build()
            ConnectedWorker.enqueue("EditUserStoryWorker$storyId", input, EditUserStoryWorker::class.java, ExistingWorkPolicy.REPLACE)
            return true
        }
        if (imageUri == null) {
            return false
        }
        // Negative ids mark local rows until the server's story replaces them.
        val localId = -System.currentTimeMillis()
        val userId = CoreApplication.getCurrentUserId()
        val session = DatabaseHelper.getDaoSession()
        val imageKey = "story_$localId"
        val image = WineImage(imageKey)
        image.placeholder = imageUri
        session.wineImageDao.insertOrReplace(image)
        session.storyDao.insertOrReplace(Story(localId, userId, note, imageKey))
        session.activityDao.insertOrReplace(Activity(localId, null, ActivityObjectType.story, Date(), 0L, userId, null, null))
        val input = Data.Builder().putLong("activity_item_id", localId).build()
        ConnectedWorker.enqueue("AddUserStoryWorker$localId", input, AddUserStoryWorker::class.java, ExistingWorkPolicy.APPEND)
        return true
    }

    /** The story being edited, or Long.MIN_VALUE for a new one. */
    var storyId = Long.MIN_VALUE

    companion object {
        const val MAX_STORY_LENGTH = 512
        /** The note's text size plus its line spacing. */
        const val LINE_HEIGHT_SP = 24f
    }

    enum class BlurryViewAction {
        BlurryViewAnimate,
        BlurryViewDelete
    }
}
