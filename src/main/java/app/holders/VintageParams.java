package app.holders;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class VintageParams {
    public final UserVintage vintage;

    public VintageParams(final UserVintage vintage) {
        this.vintage = vintage;
    }
}
