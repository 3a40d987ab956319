/*
 * Member-less class; instances carry no data and compare by identity.
 */
package app.holders

class ProfilePictureUploadFailedEvent
