package knowledge.ui;

import knowledge.core.CoreConfiguration;

/**
 * What the help center shows: the shared configuration (locale), the data category group of the
 * articles and the root category the home screen starts from.
 */
public final class KnowledgeConfiguration {

    public final CoreConfiguration coreConfiguration;

    public final String categoryGroup;

    public final String rootCategory;

    public KnowledgeConfiguration(CoreConfiguration coreConfiguration, String categoryGroup, String rootCategory) {
        if (coreConfiguration == null || categoryGroup == null || rootCategory == null) {
            throw new IllegalArgumentException("A configuration, a data category group and a root data category are required");
        }
        this.coreConfiguration = coreConfiguration;
        this.categoryGroup = categoryGroup;
        this.rootCategory = rootCategory;
    }
}
