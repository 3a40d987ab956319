// Stand-in for a Salesforce Knowledge core class (com.salesforce.service:knowledge-core data category group, not served; real name unknown).
package model;

import java.util.List;

/**
 * A data category group: its name, its label and its top-level categories.
 */
public class CategoryGroupResponse {
    public final String name;
    public final String label;
    public final List<Category> topCategories;

    public CategoryGroupResponse(String name, String label, List<Category> topCategories) {
        this.name = name;
        this.label = label;
        this.topCategories = topCategories;
    }
}
