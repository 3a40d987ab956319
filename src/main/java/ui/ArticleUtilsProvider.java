package ui;

/**
 * What the app hands the knowledge controller to work with articles beyond the knowledge base;
 * the controller keeps no reference to it.
 */
public interface ArticleUtilsProvider {
}
