package com.soltator.jsonModels;

/**
 * The social networks an account can sign in with or connect to; the name is what the backend
 * expects.
 */
public enum SocialNetwork {
    facebook,
    google,
    twitter
}
