/*
 * Gson TypeToken capturing Map<String, PopularCategoryShortVariant> so deserialized values keep
 * their type.
 */
package app.popular

import com.google.gson.reflect.TypeToken
import com.soltator.models.PopularCategoryShortVariant

class PopularCategoryShortVariantMapType: TypeToken<Map<String, PopularCategoryShortVariant>>()
