// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package core;

import com.salesforce.android.cases.ui.CaseUI;

import mvp.Screen;

/** What a case UI presenter is made with: the case UI it works for and the screen it drives. */
public final class PresenterContext {
    public final CaseUI caseUI;
    public final Screen screen;

    public PresenterContext(CaseUI caseUI, Screen screen) {
        this.caseUI = caseUI;
        this.screen = screen;
    }
}
