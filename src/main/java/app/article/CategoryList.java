/*
 * Wraps a list of category groups, which is stored and returned exactly as passed, without copying
 * or wrapping.
 */
package app.article;

import java.util.List;

import app.model.CategoryGroup;
import app.model.CategoryListResponse;

public final class CategoryList implements CategoryListResponse {
  public final List<CategoryGroup> categories;

  public CategoryList(List<CategoryGroup> categories) {
    this.categories = categories;
  }

  @Override
  public final List<CategoryGroup> getCategories() {
    return this.categories;
  }
}
