package app.knowledge.model;

import model.Category;

/**
 * A knowledge category as the screens show it: the data category's name and label (the label is
 * also its title), its colour, how deep it sits, how many child categories it has, and what gives
 * its icon.
 */
public final class Article {

    public final String name;

    public final String label;

    public final String title;

    public final int color;

    public final int depth;

    public final int childCount;

    public final Object iconProvider;

    /**
     * Home categories take a colour shade; child categories take their parent's depth in the same
     * place, and then keep the default colour 0.
     */
    public Article(Category category, int colorOrDepth, Object iconProvider) {
        this.name = category.name;
        this.label = category.label;
        this.title = category.label;
        this.childCount = category.childCount;
        this.color = colorOrDepth;
        this.depth = colorOrDepth;
        this.iconProvider = iconProvider;
    }
}
