package com.soltator.viewmodels

import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.squareup.picasso.RequestCreator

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
    
    enum class BlurryViewAction {
        BlurryViewAnimate,
        BlurryViewDelete
    }
}
