package com.soltator.models

/** The country (and, in the US, the state) a user signs up from. */
data class Country(
    val code: String,
    val name: String?,
    val state: String?
)
