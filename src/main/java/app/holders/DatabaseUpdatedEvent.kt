/*
 * Class without members; any two instances are unequal, as equals is identity.
 */
package app.holders

class DatabaseUpdatedEvent
