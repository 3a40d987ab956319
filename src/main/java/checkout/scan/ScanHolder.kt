package checkout.scan

import app.flows.ScanFlow
import el.ScanState

// the flow argument is not kept
class ScanComponent(flow: ScanFlow, val state: ScanState) {

    /**
     * Holds the builders, not built flow or state instances.
     */
    class ScanHolder(val flow: ScanFlow.Builder, val state: ScanState.Builder)
}
