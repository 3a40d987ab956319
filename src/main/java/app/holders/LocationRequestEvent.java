package app.holders;

/** Asks the scan screen to request the device's location. */
public final class LocationRequestEvent {
}
