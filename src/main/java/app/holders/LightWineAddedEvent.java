package app.holders;

/** Tells that a wine was added without a scan (a light wine). */
public final class LightWineAddedEvent {
}
