/*
 * Holds one part record as Gson reads it from JSON. Each field's @SerializedName fixes its JSON
 * key, so renaming a Java field or accessor leaves the wire format unchanged. Every field is a
 * boxed type or a String, so a key missing from the JSON leaves null rather than zero. @Expose
 * matters only for a Gson instance built with excludeFieldsWithoutExposeAnnotation, and since
 * every field here carries it, all fields are read and written either way. Each accessor only
 * returns or assigns its own field, with no conversion or checking.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Part {

    /**
     * Integer rather than int, so an absent ID stays null. The accessors are named getID and
     * setID, but Gson binds the field directly, so those names matter only to Java callers.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("PartName")
    @Expose
    private String partName;
    @SerializedName("PartDescription")
    @Expose
    private String partDescription;
    /**
     * Labor_Hours and Actual_Labor_Hours are separate Doubles, and nothing in this class derives
     * one from the other.
     */
    @SerializedName("Labor_Hours")
    @Expose
    private Double laborHours;
    /**
     * Stored as Integer because the JSON value is numeric. A JSON true or false under this key
     * fails to parse into this field.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("Actual_Labor_Hours")
    @Expose
    private Double actualLaborHours;
    /**
     * The three DealerSpecific price keys each fill their own Double, and none is computed from
     * another.
     */
    @SerializedName("DealerSpecific_Preferred_Price")
    @Expose
    private Double dealerSpecificPreferredPrice;
    @SerializedName("DealerSpecific_Regular_Price")
    @Expose
    private Double dealerSpecificRegularPrice;
    @SerializedName("DealerSpecific_Premium_Price")
    @Expose
    private Double dealerSpecificPremiumPrice;
    /**
     * A numeric value held as Integer, like Active, so a boolean JSON value would fail here too.
     */
    @SerializedName("DealerSpecific_UseCalculatedPrice")
    @Expose
    private Integer dealerSpecificUseCalculatedPrice;
    /**
     * Kept as the raw JSON string. This class parses no dates, so any format check must be done by
     * whoever reads it.
     */
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;
    /**
     * From here through Preferred_LaborMarkupPrice there are twelve independent Doubles: part
     * price, part markup price, labor price and labor markup price, each under a Regular, Premium
     * and Preferred key.
     */
    @SerializedName("Regular_PartPrice")
    @Expose
    private Double regularPartPrice;
    @SerializedName("Premium_PartPrice")
    @Expose
    private Double premiumPartPrice;
    @SerializedName("Preferred_PartPrice")
    @Expose
    private Double preferredPartPrice;
    /**
     * The field order does not follow that grouping, but Gson matches by key name, so order has no
     * effect on parsing.
     */
    @SerializedName("Regular_LaborMarkupPrice")
    @Expose
    private Double regularLaborMarkupPrice;
    @SerializedName("Regular_LaborPrice")
    @Expose
    private Double regularLaborPrice;
    @SerializedName("Premium_LaborPrice")
    @Expose
    private Double premiumLaborPrice;
    @SerializedName("Preferred_LaborPrice")
    @Expose
    private Double preferredLaborPrice;
    @SerializedName("Regular_PartMarkupPrice")
    @Expose
    private Double regularPartMarkupPrice;
    @SerializedName("Premium_PartMarkupPrice")
    @Expose
    private Double premiumPartMarkupPrice;
    @SerializedName("Preferred_PartMarkupPrice")
    @Expose
    private Double preferredPartMarkupPrice;
    @SerializedName("Premium_LaborMarkupPrice")
    @Expose
    private Double premiumLaborMarkupPrice;
    @SerializedName("Preferred_LaborMarkupPrice")
    @Expose
    private Double preferredLaborMarkupPrice;


    /**
     * Unlike the Double prices above, these three amounts are Strings. Gson stores a numeric JSON
     * value here as its text, so any arithmetic needs parsing first.
     */
    @SerializedName("AdjustedCost")
    @Expose
    private String AdjustedCost;
    @SerializedName("TaxAmount")
    @Expose
    private String TaxAmount;
    @SerializedName("AdjustedCostWithMarkup")
    @Expose
    private String AdjustedCostWithMarkup;

    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    /**
     * Returns null when Labor_Hours was absent, and unboxing that straight into a double throws
     * NullPointerException.
     */
    public Double getLaborHours() {
        return laborHours;
    }

    public void setLaborHours(Double laborHours) {
        this.laborHours = laborHours;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Double getActualLaborHours() {
        return actualLaborHours;
    }

    public void setActualLaborHours(Double actualLaborHours) {
        this.actualLaborHours = actualLaborHours;
    }

    public Double getDealerSpecificPreferredPrice() {
        return dealerSpecificPreferredPrice;
    }

    public void setDealerSpecificPreferredPrice(Double dealerSpecificPreferredPrice) {
        this.dealerSpecificPreferredPrice = dealerSpecificPreferredPrice;
    }

    public Double getDealerSpecificRegularPrice() {
        return dealerSpecificRegularPrice;
    }

    public void setDealerSpecificRegularPrice(Double dealerSpecificRegularPrice) {
        this.dealerSpecificRegularPrice = dealerSpecificRegularPrice;
    }

    public Double getDealerSpecificPremiumPrice() {
        return dealerSpecificPremiumPrice;
    }

    public void setDealerSpecificPremiumPrice(Double dealerSpecificPremiumPrice) {
        this.dealerSpecificPremiumPrice = dealerSpecificPremiumPrice;
    }

    /**
     * Returns the raw Integer. Callers comparing it to a number must handle null first.
     */
    public Integer getDealerSpecificUseCalculatedPrice() {
        return dealerSpecificUseCalculatedPrice;
    }

    public void setDealerSpecificUseCalculatedPrice(Integer dealerSpecificUseCalculatedPrice) {
        this.dealerSpecificUseCalculatedPrice = dealerSpecificUseCalculatedPrice;
    }

    public String getWebEditedDate() {
        return webEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        this.webEditedDate = webEditedDate;
    }

    /**
     * Returns the stored value unchanged. No tier fallback or markup is applied here or in the
     * other price getters.
     */
    public Double getRegularPartPrice() {
        return regularPartPrice;
    }

    public void setRegularPartPrice(Double regularPartPrice) {
        this.regularPartPrice = regularPartPrice;
    }

    public Double getPremiumPartPrice() {
        return premiumPartPrice;
    }

    public void setPremiumPartPrice(Double premiumPartPrice) {
        this.premiumPartPrice = premiumPartPrice;
    }

    public Double getPreferredPartPrice() {
        return preferredPartPrice;
    }

    public void setPreferredPartPrice(Double preferredPartPrice) {
        this.preferredPartPrice = preferredPartPrice;
    }

    public Double getRegularLaborMarkupPrice() {
        return regularLaborMarkupPrice;
    }

    public void setRegularLaborMarkupPrice(Double regularLaborMarkupPrice) {
        this.regularLaborMarkupPrice = regularLaborMarkupPrice;
    }

    public Double getRegularLaborPrice() {
        return regularLaborPrice;
    }

    public void setRegularLaborPrice(Double regularLaborPrice) {
        this.regularLaborPrice = regularLaborPrice;
    }

    public Double getPremiumLaborPrice() {
        return premiumLaborPrice;
    }

    public void setPremiumLaborPrice(Double premiumLaborPrice) {
        this.premiumLaborPrice = premiumLaborPrice;
    }

    public Double getPreferredLaborPrice() {
        return preferredLaborPrice;
    }

    public void setPreferredLaborPrice(Double preferredLaborPrice) {
        this.preferredLaborPrice = preferredLaborPrice;
    }

    public Double getRegularPartMarkupPrice() {
        return regularPartMarkupPrice;
    }

    public void setRegularPartMarkupPrice(Double regularPartMarkupPrice) {
        this.regularPartMarkupPrice = regularPartMarkupPrice;
    }

    public Double getPremiumPartMarkupPrice() {
        return premiumPartMarkupPrice;
    }

    public void setPremiumPartMarkupPrice(Double premiumPartMarkupPrice) {
        this.premiumPartMarkupPrice = premiumPartMarkupPrice;
    }

    public Double getPreferredPartMarkupPrice() {
        return preferredPartMarkupPrice;
    }

    public void setPreferredPartMarkupPrice(Double preferredPartMarkupPrice) {
        this.preferredPartMarkupPrice = preferredPartMarkupPrice;
    }

    public Double getPremiumLaborMarkupPrice() {
        return premiumLaborMarkupPrice;
    }

    public void setPremiumLaborMarkupPrice(Double premiumLaborMarkupPrice) {
        this.premiumLaborMarkupPrice = premiumLaborMarkupPrice;
    }

    public Double getPreferredLaborMarkupPrice() {
        return preferredLaborMarkupPrice;
    }

    public void setPreferredLaborMarkupPrice(Double preferredLaborMarkupPrice) {
        this.preferredLaborMarkupPrice = preferredLaborMarkupPrice;
    }


    /**
     * Returns the text exactly as received, which may be null.
     */
    public String getAdjustedCost() {
        return AdjustedCost;
    }

    /**
     * The parameter differs in case from the field AdjustedCost, so the bare assignment targets
     * the field; the next two setters rely on the same difference.
     */
    public void setAdjustedCost(String adjustedCost) {
        AdjustedCost = adjustedCost;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getAdjustedCostWithMarkup() {
        return AdjustedCostWithMarkup;
    }

    public void setAdjustedCostWithMarkup(String adjustedCostWithMarkup) {
        AdjustedCostWithMarkup = adjustedCostWithMarkup;
    }
}
