/*
 * Mutable record of names, ids and counts whose equality runs field by field. equals and hashCode
 * walk the same 25 fields in the same order, so equal instances hash alike. toString prints every
 * field under its own label.
 */
package app.filter

import com.soltator.databasemanager.othermodels.WineType

class SortAndFilterActivityItem {
  var locationName: String = ""
  var locationNameCount: Int = 0
  var countryName: String = ""
  var countryNameCount: Int = 0
  var grapeName: String = ""
  var grapeId: Int = 0
  var grapeNameCount: Int = 0
  var foodPairingName: String = ""
  var foodPairingId: Int = 0
  var foodPairingNameCount: Int = 0
  var wineTypeName: WineType = WineType.UNKNOWN
  var wineTypeId: String = ""
  var wineTypeLocalizedName: String = ""
  var wineTypeNameCount: Int = 0
  var cellarCount: Int = 0
  var countryCode: String = ""
  var locationType: String = ""
  var wineStyleName: String = ""
  var wineStyleCount: Int = 0
  /**
   * These four are val with constant defaults, so every instance holds the same values and they
   * never tell two instances apart.
   */
  val expertReviewerIntials: String = ""
  val expertReviewerName: String = ""
  val expertReviewerId: Int = 0
  val expertReviewerCount: Int = 0
  var wineStyleId: Int = 0
  var locationId: Long = 0

  /**
   * After the identity shortcut and type check, all 25 fields must match: strings by content,
   * numbers by value and wineTypeName by enum identity.
   */
  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is SortAndFilterActivityItem) return false
    if (locationName != o.locationName) return false
    if (locationNameCount != o.locationNameCount) return false
    if (countryName != o.countryName) return false
    if (countryNameCount != o.countryNameCount) return false
    if (grapeName != o.grapeName) return false
    if (grapeId != o.grapeId) return false
    if (grapeNameCount != o.grapeNameCount) return false
    if (foodPairingName != o.foodPairingName) return false
    if (foodPairingId != o.foodPairingId) return false
    if (foodPairingNameCount != o.foodPairingNameCount) return false
    if (wineTypeName != o.wineTypeName) return false
    if (wineTypeId != o.wineTypeId) return false
    if (wineTypeLocalizedName != o.wineTypeLocalizedName) return false
    if (wineTypeNameCount != o.wineTypeNameCount) return false
    if (cellarCount != o.cellarCount) return false
    if (countryCode != o.countryCode) return false
    if (locationType != o.locationType) return false
    if (wineStyleName != o.wineStyleName) return false
    if (wineStyleCount != o.wineStyleCount) return false
    if (expertReviewerIntials != o.expertReviewerIntials) return false
    if (expertReviewerName != o.expertReviewerName) return false
    if (expertReviewerId != o.expertReviewerId) return false
    if (expertReviewerCount != o.expertReviewerCount) return false
    if (wineStyleId != o.wineStyleId) return false
    return locationId == o.locationId
  }

  /**
   * Uses the usual 31-multiplier fold over the fields that equals checks, and Int overflow wraps
   * silently; for example, an empty locationName (hash 0) with locationNameCount 2 gives 31*0+2 =
   * 2, then an empty countryName gives 31*2+0 = 62.
   */
  override fun hashCode(): Int {
    // Every field feeds the hash, so changing a var after the instance is stored as a HashSet
    // element or HashMap key leaves it in the wrong bucket.
    var result = locationName.hashCode()
    result = 31 * result + locationNameCount
    result = 31 * result + countryName.hashCode()
    result = 31 * result + countryNameCount
    result = 31 * result + grapeName.hashCode()
    result = 31 * result + grapeId
    result = 31 * result + grapeNameCount
    result = 31 * result + foodPairingName.hashCode()
    result = 31 * result + foodPairingId
    result = 31 * result + foodPairingNameCount
    // An enum's hashCode is an identity hash, so the combined result can differ between process
    // runs and should not be persisted.
    result = 31 * result + wineTypeName.hashCode()
    result = 31 * result + wineTypeId.hashCode()
    result = 31 * result + wineTypeLocalizedName.hashCode()
    result = 31 * result + wineTypeNameCount
    result = 31 * result + cellarCount
    result = 31 * result + countryCode.hashCode()
    result = 31 * result + locationType.hashCode()
    result = 31 * result + wineStyleName.hashCode()
    result = 31 * result + wineStyleCount
    result = 31 * result + expertReviewerIntials.hashCode()
    result = 31 * result + expertReviewerName.hashCode()
    result = 31 * result + expertReviewerId
    result = 31 * result + expertReviewerCount
    result = 31 * result + wineStyleId
    // Long.hashCode folds the high and low 32 bits together with XOR.
    result = 31 * result + locationId.hashCode()
    return result
  }

  /**
   * Most labels are snake_case forms rather than the property names, for example location_name for
   * locationName, so a search by label will not find the property.
   */
  override fun toString(): String = "SortAndFilterActivityItem(" +
    "location_name=$locationName, " +
    "location_name_count=$locationNameCount, " +
    "country_name=$countryName, " +
    "country_name_count=$countryNameCount, " +
    "grape_name=$grapeName, grape_id=$grapeId, " +
    "grape_name_count=$grapeNameCount, " +
    "food_pairing_name=$foodPairingName, " +
    "food_pairing_id=$foodPairingId, " +
    "food_pairing_name_count=$foodPairingNameCount, " +
    "wine_type_name=$wineTypeName, " +
    "wine_type_id=$wineTypeId, " +
    "wine_type_localized_name=$wineTypeLocalizedName, " +
    "wine_type_name_count=$wineTypeNameCount, " +
    "cellar_count=$cellarCount, " +
    "country_code=$countryCode, " +
    "location_type=$locationType, " +
    "wineStyle_name=$wineStyleName, " +
    "wineStyle_count=$wineStyleCount, " +
    "expertReviewerIntials=$expertReviewerIntials, " +
    "expertReviewerName=$expertReviewerName, " +
    "expertReviewerId=$expertReviewerId, " +
    "expertReviewerCount=$expertReviewerCount, " +
    "wineStyle_id=$wineStyleId, " +
    "locationId=$locationId)"
}
