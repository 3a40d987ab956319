package com.soltator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yalantis.ucrop.UCrop

class CropPhotoViewModel: ViewModel() {

    val action = MutableLiveData<CropAction>()

    val cropState = MutableLiveData<UCrop>()

    /**
     * Commands for the hosting screen: finish with OK, finish cancelled, or crop and save the
     * image.
     */
    enum class CropAction {
        FinishTransitionWithResultOk,
        FinishTransitionWithResultCancel,
        CropAndSaveImage
    }
}
