package knowledge.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.salesforce.android.knowledge.ui.KnowledgeUI;
import com.salesforce.android.knowledge.core.KnowledgeClient;
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration;

import app.task2.TaskCompletionSource2;
import soltator.web.app.R;
import ui.KnowledgeController;

/**
 * Creates help center clients for one configuration; listeners holds the widgets registered for
 * its screens.
 */
public final class KnowledgeClientFactory {

    public final KnowledgeConfiguration configuration;

    public final List<InlineWidget> listeners = new ArrayList<>();

    public KnowledgeClientFactory(KnowledgeConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * A task that settles at once with the knowledge UI for the activity: the controller of the
     * help centre's screens, on a knowledge client for the community's knowledge base, with the
     * registered widgets placed into each of its screens.
     */
    public TaskCompletionSource2<KnowledgeUI> createClient(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("An activity is required");
        }
        KnowledgeClient client = new KnowledgeClient(activity.getString(R.string.salesforce_knowledge_community_url),
                configuration.coreConfiguration);
        KnowledgeUIConfiguration uiConfiguration = new KnowledgeUIConfiguration(configuration.categoryGroup, configuration.rootCategory);
        return TaskCompletionSource2.<KnowledgeUI>forResult(new KnowledgeController(uiConfiguration, client, new HashSet<>(listeners), null));
    }
}
