/*
 * Plain data holder for one vintage's facts. It holds eighteen private fields, each with a getter
 * and setter that read or write it directly with no checks or conversion. Every field is a boxed
 * type, so any value can be null, and each starts as null until set. The class is Serializable, so
 * Java serialization writes all eighteen fields along with the object.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

/**
 * Facts about a vintage (alcohol, allergens, certifications), stored as JSON with the vintage.
 */
public class WineFacts implements Serializable {

    /**
     * The four Float measurements may each be null, so callers must check for null before unboxing
     * to a primitive float.
     */
    private Float alcohol;
    private Float acidity_grams_per_liter;
    private Float ph;
    private Float residual_sugar_grams_per_liter;
    /**
     * Sweetness and closure are free text and are stored as given, with no validation against a
     * fixed set of values.
     */
    private String sweetness;
    /**
     * This is an Integer, not a Boolean, so it may hold any whole number or null.
     */
    private Integer oak_aged;
    /**
     * The bottle count is a Long, so it can exceed the int range.
     */
    private Long production_size_bottles;
    private String closure;
    /**
     * The EAN is kept as a String, so leading zeros survive.
     */
    private String ean;
    /**
     * Each of the eight Boolean flags has three states: true, false, or null when never set. Code
     * such as if (facts.getKosher()) unboxes the value and throws a NullPointerException on null,
     * so compare with Boolean.TRUE.equals(...) instead.
     */
    private Boolean certified_biodynamic;
    private Boolean certified_organic;
    private Boolean contains_added_sulfites;
    private Boolean contains_egg_allergens;
    private Boolean contains_milk_allergens;
    private Boolean kosher;
    private Boolean mevushal;
    private Boolean non_alcoholic;
    private Boolean vegan_friendly;

    public Float getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(Float alcohol) {
        this.alcohol = alcohol;
    }

    public Float getAcidity_grams_per_liter() {
        return acidity_grams_per_liter;
    }

    public void setAcidity_grams_per_liter(Float acidity_grams_per_liter) {
        this.acidity_grams_per_liter = acidity_grams_per_liter;
    }

    public Float getPh() {
        return ph;
    }

    public void setPh(Float ph) {
        this.ph = ph;
    }

    public Float getResidual_sugar_grams_per_liter() {
        return residual_sugar_grams_per_liter;
    }

    public void setResidual_sugar_grams_per_liter(Float residual_sugar_grams_per_liter) {
        this.residual_sugar_grams_per_liter = residual_sugar_grams_per_liter;
    }

    public String getSweetness() {
        return sweetness;
    }

    public void setSweetness(String sweetness) {
        this.sweetness = sweetness;
    }

    public Integer getOak_aged() {
        return oak_aged;
    }

    public void setOak_aged(Integer oak_aged) {
        this.oak_aged = oak_aged;
    }

    public Long getProduction_size_bottles() {
        return production_size_bottles;
    }

    public void setProduction_size_bottles(Long production_size_bottles) {
        this.production_size_bottles = production_size_bottles;
    }

    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public Boolean getCertified_biodynamic() {
        return certified_biodynamic;
    }

    public void setCertified_biodynamic(Boolean certified_biodynamic) {
        this.certified_biodynamic = certified_biodynamic;
    }

    public Boolean getCertified_organic() {
        return certified_organic;
    }

    public void setCertified_organic(Boolean certified_organic) {
        this.certified_organic = certified_organic;
    }

    public Boolean getContains_added_sulfites() {
        return contains_added_sulfites;
    }

    public void setContains_added_sulfites(Boolean contains_added_sulfites) {
        this.contains_added_sulfites = contains_added_sulfites;
    }

    public Boolean getContains_egg_allergens() {
        return contains_egg_allergens;
    }

    public void setContains_egg_allergens(Boolean contains_egg_allergens) {
        this.contains_egg_allergens = contains_egg_allergens;
    }

    public Boolean getContains_milk_allergens() {
        return contains_milk_allergens;
    }

    public void setContains_milk_allergens(Boolean contains_milk_allergens) {
        this.contains_milk_allergens = contains_milk_allergens;
    }

    public Boolean getKosher() {
        return kosher;
    }

    public void setKosher(Boolean kosher) {
        this.kosher = kosher;
    }

    public Boolean getMevushal() {
        return mevushal;
    }

    public void setMevushal(Boolean mevushal) {
        this.mevushal = mevushal;
    }

    public Boolean getNon_alcoholic() {
        return non_alcoholic;
    }

    public void setNon_alcoholic(Boolean non_alcoholic) {
        this.non_alcoholic = non_alcoholic;
    }

    public Boolean getVegan_friendly() {
        return vegan_friendly;
    }

    public void setVegan_friendly(Boolean vegan_friendly) {
        this.vegan_friendly = vegan_friendly;
    }
}
