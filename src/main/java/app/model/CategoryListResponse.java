package app.model;

import java.util.List;

/**
 * The groups of help article topics.
 */
public interface CategoryListResponse {
    List<CategoryGroup> getCategories();
}
