package app.inject

/**
 * How an injected type is provided; kept per class in a registry.
 */
interface Binding
