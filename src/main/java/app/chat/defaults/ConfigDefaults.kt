package app.chat.defaults

/**
 * Default settings of a support configuration, used where a builder was given none.
 */
class ConfigDefaults
