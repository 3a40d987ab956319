package events;

/**
 * The zip code in the shipping pill changed.
 */
public final class PillZipCodeEvent {
}
