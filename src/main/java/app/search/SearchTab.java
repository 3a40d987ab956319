package app.search;

/** A page of the search screen: it searches for the text typed into the screen's search field. */
public interface SearchTab {

    /** The search text changed; true when the page handled it. */
    boolean onQueryTextChange(String newText);
}
