/*
 * Holds the crop screen's state as LiveData: the current CropRequest and the next CropAction,
 * which finishes with OK, cancels, or crops and saves.
 */
package com.soltator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import crop.CropRequest

class CropPhotoViewModel: ViewModel() {

    val action = MutableLiveData<CropAction>()

    val cropState = MutableLiveData<CropRequest>()

    enum class CropAction {
        FinishTransitionWithResultOk,
        FinishTransitionWithResultCancel,
        CropAndSaveImage
    }
}
