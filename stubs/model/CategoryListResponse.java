// Stand-in for a Salesforce Knowledge core class (com.salesforce.service:knowledge-core data category list, not served; real name unknown).
package model;

import java.util.List;

/**
 * The child categories of one data category.
 */
public class CategoryListResponse {
    public final List<Category> categories;

    public CategoryListResponse(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
