package knowledge.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.salesforce.android.knowledge.ui.KnowledgeUI;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;

import app.task2.TaskCompletionSource2;

/**
 * Creates help center clients for one configuration; listeners holds the widgets registered for
 * its screens.
 */
public final class KnowledgeClientFactory {

    public static final String EXTRA_CATEGORY_GROUP = "knowledge_category_group";
    public static final String EXTRA_ROOT_CATEGORY = "knowledge_root_category";
    public static final String EXTRA_LOCALE = "knowledge_locale";

    public final KnowledgeConfiguration configuration;

    public final List<InlineWidget> listeners = new ArrayList<>();

    public KnowledgeClientFactory(KnowledgeConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * A task that settles at once with a client for the activity.
     */
    public TaskCompletionSource2<KnowledgeUI> createClient(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("An activity is required");
        }
        return TaskCompletionSource2.<KnowledgeUI>forResult(new Client(configuration));
    }

    /** Shows the help center in its own screen, for the client's category group and root category. */
    public static final class Client implements KnowledgeUI {

        public final KnowledgeConfiguration configuration;

        Client(KnowledgeConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void show(Activity activity) {
            Intent intent = new Intent(activity, KnowledgeActivity.class);
            intent.putExtra(EXTRA_CATEGORY_GROUP, configuration.categoryGroup);
            intent.putExtra(EXTRA_ROOT_CATEGORY, configuration.rootCategory);
            intent.putExtra(EXTRA_LOCALE, configuration.coreConfiguration.locale.toLanguageTag());
            activity.startActivity(intent);
        }
    }
}
