package app.caselayout.store;

import android.content.Context;

import app.database.ManagedDatabase;

/**
 * Holds the database used to store case layouts.
 */
public final class LayoutStore implements LearnMoreClickListener {
	
	/** The store. */
	public final ManagedDatabase store;

	/**
	 * Use {@link Builder}.
	 */
	public LayoutStore(Builder builder) {
		// Only the database is kept. The constructor reads the builder once, so later changes to
		// the builder never reach this store.
		store = builder.store;
	}

	/**
	 * Parameters of a {@link LayoutStore}.
	 */
	public static final class Builder {

		public Context context;

		public ManagedDatabase store;
	}
}
