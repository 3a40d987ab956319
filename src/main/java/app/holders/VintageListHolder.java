/*
 * Mutable holder for a list of vintages and a boxed id; both start null.
 */
package app.holders;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

public final class VintageListHolder {
    public List<Vintage> vintages;
    public Long id;
}
