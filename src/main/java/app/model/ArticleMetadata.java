package app.model;

/**
 * Who wrote or published a help article; the article's own class holds the fields.
 */
public interface ArticleMetadata {
}
