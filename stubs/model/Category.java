// Stand-in for a Salesforce Knowledge core class (com.salesforce.service:knowledge-core data category, not served; real name unknown).
package model;

/**
 * A knowledge data category: its API name, its display label and how many child categories it has.
 */
public class Category {
    public final String name;
    public final String label;
    public final int childCount;

    public Category(String name, String label, int childCount) {
        this.name = name;
        this.label = label;
        this.childCount = childCount;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getChildCount() {
        return childCount;
    }
}
