package adventures;

import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.List;

/**
 * A user's adventures in the order a screen lists them; adventures are sorted by their place in
 * it.
 */
public final class AdventureList {
    public final List<UserAdventure> adventures;

    public AdventureList(List<UserAdventure> adventures) {
        this.adventures = adventures;
    }
}
