/*
 * Names the three linked social account types: FB, TW and GOOGLE.
 */
package app.settings;

public enum SocialProvider {
    FB,
    TW,
    GOOGLE
}
