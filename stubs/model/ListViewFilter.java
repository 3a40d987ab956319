// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import filter.ListFilter;

/**
 * The default filter stored for a case list view.
 */
public final class ListViewFilter implements ListFilter {
    public final String scope;
    public final String filterCondition;

    public ListViewFilter(String scope, String filterCondition) {
        this.scope = scope;
        this.filterCondition = filterCondition;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getFilterCondition() {
        return filterCondition;
    }
}
