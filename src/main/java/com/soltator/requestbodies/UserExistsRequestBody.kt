/*
 * Carries one email address as a request payload, with value equality.
 */
package com.soltator.requestbodies

data class UserExistsRequestBody(val email: String)
