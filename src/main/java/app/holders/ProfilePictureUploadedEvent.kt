/*
 * Empty class with no state; each instance equals only itself.
 */
package app.holders

class ProfilePictureUploadedEvent
