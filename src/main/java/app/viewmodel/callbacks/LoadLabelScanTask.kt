/*
 * Posts the label scan stored under local_label_id to labelScan. Presence is checked in the
 * bundle, but the id is read from savedStateHandle.
 */
package app.viewmodel.callbacks

import android.os.Bundle
import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

class LoadLabelScanTask(private val bundle: Bundle, private val viewModel: VintageDetailsViewModel) {

    fun run() {
        if (bundle.containsKey("local_label_id")) {
            val labelScan = DatabaseHelper.getLabelScanDao2()
            viewModel.labelScan.postValue(
                labelScan.load(viewModel.savedStateHandle.get<Long>("local_label_id"))
            )
        }
    }

}
