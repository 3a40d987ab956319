/*
 * Gson TypeToken capturing Map<String, PopularCategoryLongVariant> so deserialized values keep
 * their type.
 */
package app.popular

import com.google.gson.reflect.TypeToken
import com.soltator.models.PopularCategoryLongVariant

class PopularCategoryLongVariantMapType: TypeToken<Map<String, PopularCategoryLongVariant>>()
