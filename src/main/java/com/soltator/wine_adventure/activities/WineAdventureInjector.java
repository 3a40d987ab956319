package com.soltator.wine_adventure.activities;

/**
 * The activity component's view of WineAdventureActivity's injection: the screen casts its
 * component to this type and hands itself in once, when a context is available.
 */
public interface WineAdventureInjector {
	void injectWineAdventureActivity(WineAdventureActivity wineAdventureActivity);
}
