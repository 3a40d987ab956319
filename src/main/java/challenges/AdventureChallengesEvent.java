package challenges;

import com.soltator.databasemanager.othermodels.Challenge;

import java.util.List;

/**
 * Posted when a wine action completed adventure challenges; carries the challenges found.
 */
public final class AdventureChallengesEvent {
    public final List<Challenge> challenges;

    public AdventureChallengesEvent(List<Challenge> challenges) {
        this.challenges = challenges;
    }
}
