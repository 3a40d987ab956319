package app.runtime

/**
 * One of the three inputs (data, constants, metadata) that a runtime step requires to be present.
 */
interface Metadata
