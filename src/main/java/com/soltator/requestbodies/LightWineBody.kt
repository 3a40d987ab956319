/*
 * Mutable wine request payload; only name and light_winery must be non-null.
 */
package com.soltator.requestbodies

class LightWineBody(
    var name: String,
    var light_winery: String,
    var light_country: String?,
    var light_region: String?,
    var comments: String?,
    var type_id: Int?,
    var grapes: List<Long>?
)
