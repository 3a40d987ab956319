package app.mapper

import com.soltator.databasemanager.othermodels.WineType

/**
 * Turns the wine type id that the database stores into its [WineType]; an id that no type has
 * gives [WineType.UNKNOWN].
 */
class WineTypeMapper {

    fun toWineType(typeId: Int): WineType = map(typeId)

    companion object {
        @JvmStatic
        fun map(typeId: Int): WineType = WineType.get(typeId) ?: WineType.UNKNOWN
    }
}
