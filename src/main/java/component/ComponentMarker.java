package component;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks the app's hand-written component implementations (the singleton, activity, fragment,
 * service and view model components) as Hilt components.
 */
public interface ComponentMarker extends GeneratedComponent {
}
