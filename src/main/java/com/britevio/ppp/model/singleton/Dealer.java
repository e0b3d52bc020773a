/*
 * Keeps one row of the dealer table as a single process-wide object, with a plain getter and
 * setter per column. getInstance is the entry point: on the first call, or after setmDealer(null),
 * it runs a select over the dealer table and copies the columns into a new Dealer through the
 * setters. It stores that object in the static mDealer field, and later calls return it without
 * touching the database. Only part of the fields are loaded there, so the rest keep their declared
 * defaults until some caller sets them. The two licence columns are folded into a LicenceType by
 * setLicenceType instead of being kept as raw values.
 */
package com.britevio.ppp.model.singleton;

import android.content.Context;
import android.database.Cursor;

import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.LicenceType;

/**
 * Table - Dealer
 */


public class Dealer {

    /**
     * Shared cache that getInstance fills and returns; while it is non-null, every getInstance
     * call returns this same object whatever Context is passed. Writing null here, directly or
     * through setmDealer, makes the next getInstance call query the table again.
     */
    public static Dealer mDealer;

    /**
     * Read with getInt by getInstance, so a NULL ID column arrives as 0 under the usual Android
     * SQLite cursor behaviour.
     */
    int ID;
    String Name;
    String Phone = null;
    String Email = null;
    /**
     * Street, City, Active, State, ZipCode and Website are not read by getInstance, so on the
     * cached dealer they stay null unless a caller sets them. Phone and Email above are loaded as
     * raw column text.
     */
    String Street = null;
    String City = null;
    String Active = null;
    String State = null;
    String ZipCode = null;
    String Website = null;
    /**
     * Loaded by getInstance as raw text. The related LogoFileSize, LogoFileType and
     * LogoLastUpdateDateTime fields below are not loaded and stay null.
     */
    String Logo = null;
    /**
     * Read with getInt, so a NULL EnableSMS column reads as 0, the same value as an unset
     * primitive int.
     */
    int EnableSMS;
    /**
     * RegularRate, OvertimeRate and DiscountRate are loaded as text and never parsed here, so any
     * numeric use has to parse them and deal with null.
     */
    String RegularRate = null;
    String OvertimeRate = null;
    String DiscountRate = null;
    /**
     * Diagnostic_Fee and ContactPerson are not read by getInstance and stay null on the cached
     * dealer.
     */
    String Diagnostic_Fee = null;
    String ContactPerson = null;
    String LogoFileSize = null;
    String LogoFileType = null;
    String LogoLastUpdateDateTime = null;
    /**
     * Expiry_Date, WebEditedDate and Diagnostic_Type are not loaded by getInstance.
     */
    String Expiry_Date = null;
    String WebEditedDate = null;
    String Diagnostic_Type = null;
    /**
     * Loaded as the raw column string rather than a boolean, so callers must compare the text
     * themselves; a NULL column leaves it null.
     */
    String IsAllowCustomerSynch = null;
    /**
     * From here through IsSalesTaxFixed, only nothing is loaded: the display flags,
     * DiagnosticFeeLabel, the merchant fields, Service_Agreement_Name and the sales tax settings
     * all stay null on a dealer built by getInstance.
     */
    String IsDisplayBundleAmount = null;
    String IsDisplayQuickCartAmount = null;
    String IsProvideNewPrice = null;
    String DiagnosticFeeLabel = null;
    String MerchantName = null;
    String MerchantSiteID = null;
    String MerchantKey = null;
    String Service_Agreement_Name = null;
    String IsSalesTax = null;
    String DefaultSalesTaxPercentage = null;
    String IsSalesTaxFixed = null;
    /**
     * Loaded as an int by getInstance; NULL reads as 0.
     */
    int IsNewSAActivated;
    /**
     * IsDisplaySalesTax and IsAcceptDownPayment are not loaded, while IsDisplayLatestApptOnly just
     * below is loaded as raw text.
     */
    String IsDisplaySalesTax = null;
    String IsAcceptDownPayment = null;
    String IsDisplayLatestApptOnly = null;
    /**
     * The int flags from here to InvDisplayTaxCol are all loaded by getInstance with getInt.
     */
    int IsShowPostStatusDynamic;
    int IsCustNumField;
    int IsAllowEditServiceCallType;
    int InvDisplayTaxCol;
    /**
     * Not loaded by getInstance, unlike IsReviewSystemUsed and CanTechSendReview just below, which
     * are loaded as raw text.
     */
    String DefaultDiagnosticColumn = null;
    String IsReviewSystemUsed = null;
    String CanTechSendReview = null;
    /**
     * SalesTaxApplicableFor, IsValidateCusLocName and the three CusNamePriority fields are not
     * loaded and stay null.
     */
    String SalesTaxApplicableFor = null;
    String IsValidateCusLocName = null;
    String CusNamePriority1 = null;
    String CusNamePriority2 = null;
    String CusNamePriority3 = null;
    /**
     * Loaded from the table, while IsPONumber and CompletedCallPastDayNo just below are not.
     */
    String PONumberLabel = null;
    String IsPONumber = null;
    String CompletedCallPastDayNo = null;
    int IsDisplayRepairFinancing;
    /**
     * The empty-string default is only seen on a Dealer that getInstance did not fill; the loader
     * overwrites it with the column value, which is null when the column is NULL.
     */
    String RepairFinancingLabel = "";
    /**
     * Boxed Integer so the getter can hand back an object; getInstance boxes the getInt result, so
     * a NULL column becomes 0 rather than null. A null can still be stored through
     * setPastInvoiceDayNo.
     */
    Integer PastInvoiceDayNo = 0;
    int IsSendInRouteEmail;
    int customerNameOption;
    /**
     * The 0 default is replaced by the loaded value in getInstance.
     */
    int IsCalcFlatRateSavings = 0;
    int IsAllowTechEditInv;
    int TechLeaderboardDisplayType;
    /**
     * Loaded as raw text by getInstance.
     */
    String IsAllowCloudSearch = null;
    int DeviceEnblDrivDirection;
    int EnableTechTextCustAddr;
    int IsAllowMangGallery;
    /**
     * Not loaded by getInstance.
     */
    String LicenseNumber = null;
    /**
     * The default of "0" does not survive loading: getInstance overwrites it with the column text,
     * so a NULL column gives null, not "0".
     */
    String IsFinanceApplicable = "0";
    /**
     * IsActiveIncentive, IsActivePPP and IsActiveESM are not set by getInstance. The IsActivePPP
     * and IsActiveESM columns are read as ints and passed to setLicenceType instead, so
     * getIsActivePPP and getIsActiveESM return null on the cached dealer unless a caller sets
     * them.
     */
    String IsActiveIncentive = null;
    String IsActivePPP = null;
    String IsActiveESM = null;
    /**
     * DfltGrossMarginPer through InstGroupBaseRatePerHour are loaded as raw text and not parsed
     * here.
     */
    String DfltGrossMarginPer = null;
    String DfltNoHrsInstnCrew = null;
    String DfltNoOfCrew = null;
    String ListPriceMarkupPer = null;
    String WarrantyReserveRate = null;
    String ESMSalesTaxRate = null;
    String InstGroupBaseRatePerHour = null;
    /**
     * ESMLegalDesc, WhyUsDesc, WhyUsPDF and IsShowGrossMargin are not loaded by getInstance.
     * IsDisplayArrivalWindow, ShowReschCallInOpenList and IsAllowTechInvOvrwrite below are loaded.
     */
    String ESMLegalDesc = null;
    String WhyUsDesc = null;
    String WhyUsPDF = null;
    String IsShowGrossMargin = null;
    String IsDisplayArrivalWindow = null;
    int ShowReschCallInOpenList;
    int IsAllowTechInvOvrwrite;
    /**
     * Derived rather than loaded: only setLicenceType writes it, and it stays null when neither
     * licence flag equals 1.
     */
    LicenceType licenceType;
    /**
     * The three custom labels are trimmed when loaded. Because trim is called on the column text,
     * a NULL in any of these columns raises a NullPointerException inside the load loop, so these
     * columns need non-null text for getInstance to succeed.
     */
    String CashPriceCustomLabel = "";
    String FinancePriceCustomLabel = "";
    String CashDiscountCustomLabel = "";
    /**
     * Boxed Double with a 0.0 default; getInstance boxes getDouble, so a NULL column loads as 0.0.
     */
    Double CreditCardRate = 0.0;
    int CustomPartMarkup = 0;
    /**
     * TaxRate, Adjustment and AdditCostTime are boxed Doubles loaded with getDouble. Their
     * matching Type strings hold raw column text.
     */
    Double TaxRate = 0.0;
    Double Adjustment = 0.0;
    String AdjustmentType = "";
    Double AdditCostTime = 0.0;
    String AdditCostTimeType = "";
    /**
     * Every int from here to IsAutoGenerateWONumber is overwritten by getInstance. The declared
     * defaults only apply to a Dealer made with new that has not been through the loader.
     */
    int ESMPropAddEuipToCust = 0;
    int IsDisplayStar = 0;
    int CreateInvOnPropAccept = 0;
    int CreatePropIsNewWay = 0;
    int IsDispPartDetailsInv = 0;
    int IsDispPartCostOnApp = 0;
    int EqInstallerType = 0;
    int IsPermEditTemp = 0;
    int IsTechORideESMPrice = 0;
    int ApplyDiscRebateTo = 0;
    int IsDowlinvAppmtSync = 0;
    int IsTemplateLatestPrice = 0;
    /**
     * A default of 1 is not kept on a loaded dealer. For example, a NULL AllowLaborHourUpdate
     * column reads as 0 through getInt, so the cached value is 0, not 1. The same holds for
     * QBSyncMethod, AllowTechToPastNotes, AllowTechToPastInvoice, IsDisInvAddPartBttn,
     * SARenewPrice and IsDispCancelCallsInCal.
     */
    int AllowLaborHourUpdate = 1;
    int QBSyncMethod = 1;
    int IsAllowMarginChange = 0;
    int AllowTechToPastNotes = 1;
    int AllowTechToPastInvoice = 1;
    String DefApptColCode = "";
    /**
     * The empty default is returned as is by getWorkStartTime; only null triggers that getter's
     * fallback.
     */
    String WorkStartTime = "";
    int IsDisInvAddPartBttn = 1;
    int SARenewPrice = 1;
    int IsExpDateForProp = 0;
    int FreqExpNum = 0;
    String FreqExpPattern = "";
    int IsDispAllPhone = 0;
    int IsDispCancelCallsInCal = 1;
    int IsStreetNoRequired = 0;
    int IsRebateToInvoice = 0;
    int IsDispSAPrefOnlyInvoice = 0;
    int ESMSalesTaxPriority = 0;
    int IsAutoGenerateWONumber=0;

    /**
     * Loaded from the table by getInstance, so a NULL column replaces "Single" with null on the
     * cached dealer.
     */
    String DefaultInvoiceTemplate="Single";

    /**
     * Returns null on any dealer whose licence flags never matched 1 in setLicenceType, so callers
     * must handle null as well as the three enum values.
     */
    public LicenceType getLicenceType() {
        return licenceType;
    }

    /**
     * Parameters come in PPP, ESM order, and the BOTH test runs first so that a dealer with both
     * flags set is not reported as ESM only. Worked cases: (1, 1) gives BOTH, (0, 1) gives ESM,
     * (1, 0) gives PPP, and (0, 0) or any value other than 1 leaves licenceType unchanged.
     * Comparing an Integer with the int 1 unboxes it, so a null argument throws a
     * NullPointerException.
     */
    public void setLicenceType(Integer isActivePPP, Integer isActiveESM) {
        if (isActiveESM == 1 && isActivePPP == 1) {
            licenceType = LicenceType.BOTH;
        } else if (isActiveESM == 1) {
            licenceType = LicenceType.ESM;
        } else if (isActivePPP == 1) {
            licenceType = LicenceType.PPP;
        }
    }

    /**
     * Replaces the shared cached dealer. Passing null makes the next getInstance call reload from
     * the table, and a non-null value is returned as is by later getInstance calls.
     */
    public static void setmDealer(Dealer mDealer) {
        Dealer.mDealer = mDealer;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getRegularRate() {
        return RegularRate;
    }

    public void setRegularRate(String regularRate) {
        RegularRate = regularRate;
    }

    public String getOvertimeRate() {
        return OvertimeRate;
    }

    public void setOvertimeRate(String overtimeRate) {
        OvertimeRate = overtimeRate;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        DiscountRate = discountRate;
    }

    public String getDiagnostic_Fee() {
        return Diagnostic_Fee;
    }

    public void setDiagnostic_Fee(String diagnostic_Fee) {
        Diagnostic_Fee = diagnostic_Fee;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getLogoFileSize() {
        return LogoFileSize;
    }

    public void setLogoFileSize(String logoFileSize) {
        LogoFileSize = logoFileSize;
    }

    public String getLogoFileType() {
        return LogoFileType;
    }

    public void setLogoFileType(String logoFileType) {
        LogoFileType = logoFileType;
    }

    public String getLogoLastUpdateDateTime() {
        return LogoLastUpdateDateTime;
    }

    public void setLogoLastUpdateDateTime(String logoLastUpdateDateTime) {
        LogoLastUpdateDateTime = logoLastUpdateDateTime;
    }

    public String getExpiry_Date() {
        return Expiry_Date;
    }

    public void setExpiry_Date(String expiry_Date) {
        Expiry_Date = expiry_Date;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }

    public String getDiagnostic_Type() {
        return Diagnostic_Type;
    }

    public void setDiagnostic_Type(String diagnostic_Type) {
        Diagnostic_Type = diagnostic_Type;
    }

    public String getIsAllowCustomerSynch() {
        return IsAllowCustomerSynch;
    }

    public void setIsAllowCustomerSynch(String isAllowCustomerSynch) {
        IsAllowCustomerSynch = isAllowCustomerSynch;
    }

    public String getIsDisplayBundleAmount() {
        return IsDisplayBundleAmount;
    }

    public void setIsDisplayBundleAmount(String isDisplayBundleAmount) {
        IsDisplayBundleAmount = isDisplayBundleAmount;
    }

    public String getIsDisplayQuickCartAmount() {
        return IsDisplayQuickCartAmount;
    }

    public void setIsDisplayQuickCartAmount(String isDisplayQuickCartAmount) {
        IsDisplayQuickCartAmount = isDisplayQuickCartAmount;
    }

    public String getIsProvideNewPrice() {
        return IsProvideNewPrice;
    }

    public void setIsProvideNewPrice(String isProvideNewPrice) {
        IsProvideNewPrice = isProvideNewPrice;
    }

    public String getDiagnosticFeeLabel() {
        return DiagnosticFeeLabel;
    }

    public void setDiagnosticFeeLabel(String diagnosticFeeLabel) {
        DiagnosticFeeLabel = diagnosticFeeLabel;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getMerchantSiteID() {
        return MerchantSiteID;
    }

    public void setMerchantSiteID(String merchantSiteID) {
        MerchantSiteID = merchantSiteID;
    }

    public String getMerchantKey() {
        return MerchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        MerchantKey = merchantKey;
    }

    public String getService_Agreement_Name() {
        return Service_Agreement_Name;
    }

    public void setService_Agreement_Name(String service_Agreement_Name) {
        Service_Agreement_Name = service_Agreement_Name;
    }

    public String getIsSalesTax() {
        return IsSalesTax;
    }

    public void setIsSalesTax(String isSalesTax) {
        IsSalesTax = isSalesTax;
    }

    public String getDefaultSalesTaxPercentage() {
        return DefaultSalesTaxPercentage;
    }

    public void setDefaultSalesTaxPercentage(String defaultSalesTaxPercentage) {
        DefaultSalesTaxPercentage = defaultSalesTaxPercentage;
    }

    public String getIsSalesTaxFixed() {
        return IsSalesTaxFixed;
    }

    public void setIsSalesTaxFixed(String isSalesTaxFixed) {
        IsSalesTaxFixed = isSalesTaxFixed;
    }

    public String getIsDisplaySalesTax() {
        return IsDisplaySalesTax;
    }

    public void setIsDisplaySalesTax(String isDisplaySalesTax) {
        IsDisplaySalesTax = isDisplaySalesTax;
    }

    public String getIsAcceptDownPayment() {
        return IsAcceptDownPayment;
    }

    public void setIsAcceptDownPayment(String isAcceptDownPayment) {
        IsAcceptDownPayment = isAcceptDownPayment;
    }

    public String getIsDisplayLatestApptOnly() {
        return IsDisplayLatestApptOnly;
    }

    public void setIsDisplayLatestApptOnly(String isDisplayLatestApptOnly) {
        IsDisplayLatestApptOnly = isDisplayLatestApptOnly;
    }

    public String getIsDisplayArrivalWindow() {
        return IsDisplayArrivalWindow;
    }

    public void setIsDisplayArrivalWindow(String IsDisplayArrivalWindow) {
        this.IsDisplayArrivalWindow = IsDisplayArrivalWindow;
    }

    public int getShowReschCallInOpenList() {
        return ShowReschCallInOpenList;
    }

    public void setShowReschCallInOpenList(int ShowReschCallInOpenList) {
        this.ShowReschCallInOpenList = ShowReschCallInOpenList;
    }

    public String getDefaultDiagnosticColumn() {
        return DefaultDiagnosticColumn;
    }

    public void setDefaultDiagnosticColumn(String defaultDiagnosticColumn) {
        DefaultDiagnosticColumn = defaultDiagnosticColumn;
    }

    public String getIsReviewSystemUsed() {
        return IsReviewSystemUsed;
    }

    public void setIsReviewSystemUsed(String isReviewSystemUsed) {
        IsReviewSystemUsed = isReviewSystemUsed;
    }

    public String getCanTechSendReview() {
        return CanTechSendReview;
    }

    public void setCanTechSendReview(String canTechSendReview) {
        CanTechSendReview = canTechSendReview;
    }

    public String getSalesTaxApplicableFor() {
        return SalesTaxApplicableFor;
    }

    public void setSalesTaxApplicableFor(String salesTaxApplicableFor) {
        SalesTaxApplicableFor = salesTaxApplicableFor;
    }

    public String getIsValidateCusLocName() {
        return IsValidateCusLocName;
    }

    public void setIsValidateCusLocName(String isValidateCusLocName) {
        IsValidateCusLocName = isValidateCusLocName;
    }

    public String getCusNamePriority1() {
        return CusNamePriority1;
    }

    public void setCusNamePriority1(String cusNamePriority1) {
        CusNamePriority1 = cusNamePriority1;
    }

    public String getCusNamePriority2() {
        return CusNamePriority2;
    }

    public void setCusNamePriority2(String cusNamePriority2) {
        CusNamePriority2 = cusNamePriority2;
    }

    public String getCusNamePriority3() {
        return CusNamePriority3;
    }

    public void setCusNamePriority3(String cusNamePriority3) {
        CusNamePriority3 = cusNamePriority3;
    }

    public String getPONumberLabel() {
        return PONumberLabel;
    }

    public void setPONumberLabel(String PONumberLabel) {
        this.PONumberLabel = PONumberLabel;
    }

    public String getIsPONumber() {
        return IsPONumber;
    }

    public void setIsPONumber(String isPONumber) {
        IsPONumber = isPONumber;
    }

    public String getCompletedCallPastDayNo() {
        return CompletedCallPastDayNo;
    }

    public void setCompletedCallPastDayNo(String completedCallPastDayNo) {
        CompletedCallPastDayNo = completedCallPastDayNo;
    }

    /**
     * Returns the boxed value; after getInstance it is never null, but a caller that stored null
     * through the setter gets null back.
     */
    public Integer getPastInvoiceDayNo() {
        return PastInvoiceDayNo;
    }

    public void setPastInvoiceDayNo(Integer pastInvoiceDayNo) {
        PastInvoiceDayNo = pastInvoiceDayNo;
    }

    public int getIsCalcFlatRateSavings() {
        return IsCalcFlatRateSavings;
    }

    public void setIsCalcFlatRateSavings(int isCalcFlatRateSavings) {
        IsCalcFlatRateSavings = isCalcFlatRateSavings;
    }

    public String getIsAllowCloudSearch() {
        return IsAllowCloudSearch;
    }

    public void setIsAllowCloudSearch(String isAllowCloudSearch) {
        IsAllowCloudSearch = isAllowCloudSearch;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public String getIsFinanceApplicable() {
        return IsFinanceApplicable;
    }

    public void setIsFinanceApplicable(String isFinanceApplicable) {
        IsFinanceApplicable = isFinanceApplicable;
    }

    public String getIsActiveIncentive() {
        return IsActiveIncentive;
    }

    public void setIsActiveIncentive(String isActiveIncentive) {
        IsActiveIncentive = isActiveIncentive;
    }

    public String getIsActivePPP() {
        return IsActivePPP;
    }

    public void setIsActivePPP(String isActivePPP) {
        IsActivePPP = isActivePPP;
    }

    public String getIsActiveESM() {
        return IsActiveESM;
    }

    public void setIsActiveESM(String isActiveESM) {
        IsActiveESM = isActiveESM;
    }

    public String getDfltGrossMarginPer() {
        return DfltGrossMarginPer;
    }

    public void setDfltGrossMarginPer(String dfltGrossMarginPer) {
        DfltGrossMarginPer = dfltGrossMarginPer;
    }

    public String getDfltNoHrsInstnCrew() {
        return DfltNoHrsInstnCrew;
    }

    public void setDfltNoHrsInstnCrew(String dfltNoHrsInstnCrew) {
        DfltNoHrsInstnCrew = dfltNoHrsInstnCrew;
    }

    public String getDfltNoOfCrew() {
        return DfltNoOfCrew;
    }

    public void setDfltNoOfCrew(String dfltNoOfCrew) {
        DfltNoOfCrew = dfltNoOfCrew;
    }

    public String getListPriceMarkupPer() {
        return ListPriceMarkupPer;
    }

    public void setListPriceMarkupPer(String listPriceMarkupPer) {
        ListPriceMarkupPer = listPriceMarkupPer;
    }

    public String getWarrantyReserveRate() {
        return WarrantyReserveRate;
    }

    public void setWarrantyReserveRate(String warrantyReserveRate) {
        WarrantyReserveRate = warrantyReserveRate;
    }

    public String getESMSalesTaxRate() {
        return ESMSalesTaxRate;
    }

    public void setESMSalesTaxRate(String ESMSalesTaxRate) {
        this.ESMSalesTaxRate = ESMSalesTaxRate;
    }

    public String getInstGroupBaseRatePerHour() {
        return InstGroupBaseRatePerHour;
    }

    public void setInstGroupBaseRatePerHour(String instGroupBaseRatePerHour) {
        InstGroupBaseRatePerHour = instGroupBaseRatePerHour;
    }

    public String getESMLegalDesc() {
        return ESMLegalDesc;
    }

    public void setESMLegalDesc(String ESMLegalDesc) {
        this.ESMLegalDesc = ESMLegalDesc;
    }

    public String getWhyUsDesc() {
        return WhyUsDesc;
    }

    public void setWhyUsDesc(String whyUsDesc) {
        WhyUsDesc = whyUsDesc;
    }

    public String getWhyUsPDF() {
        return WhyUsPDF;
    }

    public void setWhyUsPDF(String whyUsPDF) {
        WhyUsPDF = whyUsPDF;
    }

    public String getIsShowGrossMargin() {
        return IsShowGrossMargin;
    }

    public void setIsShowGrossMargin(String isShowGrossMargin) {
        IsShowGrossMargin = isShowGrossMargin;
    }

    public int getEnableSMS() {
        return EnableSMS;
    }

    public void setEnableSMS(int enableSMS) {
        EnableSMS = enableSMS;
    }

    public int getIsNewSAActivated() {
        return IsNewSAActivated;
    }

    public void setIsNewSAActivated(int isNewSAActivated) {
        IsNewSAActivated = isNewSAActivated;
    }

    public int getIsShowPostStatusDynamic() {
        return IsShowPostStatusDynamic;
    }

    public void setIsShowPostStatusDynamic(int isShowPostStatusDynamic) {
        IsShowPostStatusDynamic = isShowPostStatusDynamic;
    }

    public int getIsCustNumField() {
        return IsCustNumField;
    }

    public void setIsCustNumField(int isCustNumField) {
        IsCustNumField = isCustNumField;
    }

    public int getIsAllowEditServiceCallType() {
        return IsAllowEditServiceCallType;
    }

    public void setIsAllowEditServiceCallType(int isAllowEditServiceCallType) {
        IsAllowEditServiceCallType = isAllowEditServiceCallType;
    }

    public int getInvDisplayTaxCol() {
        return InvDisplayTaxCol;
    }

    public void setInvDisplayTaxCol(int invDisplayTaxCol) {
        InvDisplayTaxCol = invDisplayTaxCol;
    }

    public int getIsDisplayRepairFinancing() {
        return IsDisplayRepairFinancing;
    }

    public void setIsDisplayRepairFinancing(int isDisplayRepairFinancing) {
        IsDisplayRepairFinancing = isDisplayRepairFinancing;
    }

    public String getRepairFinancingLabel() {
        return RepairFinancingLabel;
    }

    public void setRepairFinancingLabel(String repairFinancingLabel) {
        RepairFinancingLabel = repairFinancingLabel;
    }

    public int getIsSendInRouteEmail() {
        return IsSendInRouteEmail;
    }

    public void setIsSendInRouteEmail(int isSendInRouteEmail) {
        IsSendInRouteEmail = isSendInRouteEmail;
    }

    public int getCustomerNameOption() {
        return customerNameOption;
    }

    public void setCustomerNameOption(int customerNameOption) {
        this.customerNameOption = customerNameOption;
    }

    public int getDeviceEnblDrivDirection() {
        return DeviceEnblDrivDirection;
    }

    public void setDeviceEnblDrivDirection(int deviceEnblDrivDirection) {
        DeviceEnblDrivDirection = deviceEnblDrivDirection;
    }

    public int getEnableTechTextCustAddr() {
        return EnableTechTextCustAddr;
    }

    public void setEnableTechTextCustAddr(int enableTechTextCustAddr) {
        EnableTechTextCustAddr = enableTechTextCustAddr;
    }

    public int getIsAllowMangGallery() {
        return IsAllowMangGallery;
    }

    public void setIsAllowMangGallery(int isAllowMangGallery) {
        IsAllowMangGallery = isAllowMangGallery;
    }

    public int getIsAllowTechEditInv() {
        return IsAllowTechEditInv;
    }

    public void setIsAllowTechEditInv(int isAllowTechEditInv) {
        IsAllowTechEditInv = isAllowTechEditInv;
    }

    public int getTechLeaderboardDisplayType() {
        return TechLeaderboardDisplayType;
    }

    public void setTechLeaderboardDisplayType(int techLeaderboardDisplayType) {
        TechLeaderboardDisplayType = techLeaderboardDisplayType;
    }

    public int getIsAllowTechInvOvrwrite() {
        return IsAllowTechInvOvrwrite;
    }

    public void setIsAllowTechInvOvrwrite(int isAllowTechInvOvrwrite) {
        IsAllowTechInvOvrwrite = isAllowTechInvOvrwrite;
    }

    public String getCashPriceCustomLabel() {
        return CashPriceCustomLabel;
    }

    public void setCashPriceCustomLabel(String cashPriceCustomLabel) {
        CashPriceCustomLabel = cashPriceCustomLabel;
    }

    public String getFinancePriceCustomLabel() {
        return FinancePriceCustomLabel;
    }

    public void setFinancePriceCustomLabel(String financePriceCustomLabel) {
        FinancePriceCustomLabel = financePriceCustomLabel;
    }

    public Double getCreditCardRate() {
        return CreditCardRate;
    }

    public void setCreditCardRate(Double creditCardRate) {
        CreditCardRate = creditCardRate;
    }

    public int getCustomPartMarkup() {
        return CustomPartMarkup;
    }

    public void setCustomPartMarkup(int customPartMarkup) {
        CustomPartMarkup = customPartMarkup;
    }

    public Double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(Double taxRate) {
        TaxRate = taxRate;
    }

    public Double getAdjustment() {
        return Adjustment;
    }

    public void setAdjustment(Double adjustment) {
        Adjustment = adjustment;
    }

    public String getAdjustmentType() {
        return AdjustmentType;
    }

    public void setAdjustmentType(String adjustmentType) {
        AdjustmentType = adjustmentType;
    }

    public Double getAdditCostTime() {
        return AdditCostTime;
    }

    public void setAdditCostTime(Double additCostTime) {
        AdditCostTime = additCostTime;
    }

    public String getAdditCostTimeType() {
        return AdditCostTimeType;
    }

    public void setAdditCostTimeType(String additCostTimeType) {
        AdditCostTimeType = additCostTimeType;
    }

    public int getESMPropAddEuipToCust() {
        return ESMPropAddEuipToCust;
    }

    public void setESMPropAddEuipToCust(int eSMPropAddEuipToCust) {
        ESMPropAddEuipToCust = eSMPropAddEuipToCust;
    }

    public int getIsDisplayStar() {
        return IsDisplayStar;
    }

    public void setIsDisplayStar(int isDisplayStar) {
        IsDisplayStar = isDisplayStar;
    }

    public int getCreateInvOnPropAccept() {
        return CreateInvOnPropAccept;
    }

    public void setCreateInvOnPropAccept(int createInvOnPropAccept) {
        CreateInvOnPropAccept = createInvOnPropAccept;
    }

    public int getCreatePropIsNewWay() {
        return CreatePropIsNewWay;
    }

    public void setCreatePropIsNewWay(int createPropIsNewWay) {
        CreatePropIsNewWay = createPropIsNewWay;
    }

    public int getIsDispPartDetailsInv() {
        return IsDispPartDetailsInv;
    }

    public void setIsDispPartDetailsInv(int isDispPartDetailsInv) {
        IsDispPartDetailsInv = isDispPartDetailsInv;
    }

    public int getEqInstallerType() {
        return EqInstallerType;
    }

    public void setEqInstallerType(int eqInstallerType) {
        EqInstallerType = eqInstallerType;
    }

    public String getCashDiscountCustomLabel() {
        return CashDiscountCustomLabel;
    }

    public void setCashDiscountCustomLabel(String cashDiscountCustomLabel) {
        CashDiscountCustomLabel = cashDiscountCustomLabel;
    }

    public int getIsPermEditTemp() {
        return IsPermEditTemp;
    }

    public void setIsPermEditTemp(int isPermEditTemp) {
        IsPermEditTemp = isPermEditTemp;
    }

    public int getIsTechORideESMPrice() {
        return IsTechORideESMPrice;
    }

    public void setIsTechORideESMPrice(int isTechORideESMPrice) {
        IsTechORideESMPrice = isTechORideESMPrice;
    }

    public int getApplyDiscRebateTo() {
        return ApplyDiscRebateTo;
    }

    public void setApplyDiscRebateTo(int applyDiscRebateTo) {
        ApplyDiscRebateTo = applyDiscRebateTo;
    }

    public int getIsDowlinvAppmtSync() {
        return IsDowlinvAppmtSync;
    }

    public void setIsDowlinvAppmtSync(int isDowlinvAppmtSync) {
        IsDowlinvAppmtSync = isDowlinvAppmtSync;
    }

    public int getIsTemplateLatestPrice() {
        return IsTemplateLatestPrice;
    }

    public void setIsTemplateLatestPrice(int isTemplateLatestPrice) {
        IsTemplateLatestPrice = isTemplateLatestPrice;
    }

    public int getAllowLaborHourUpdate() {
        return AllowLaborHourUpdate;
    }

    public void setAllowLaborHourUpdate(int allowLaborHourUpdate) {
        AllowLaborHourUpdate = allowLaborHourUpdate;
    }

    public int getQBSyncMethod() {
        return QBSyncMethod;
    }

    public void setQBSyncMethod(int QBSyncMethod) {
        this.QBSyncMethod = QBSyncMethod;
    }

    public int getIsAllowMarginChange() {
        return IsAllowMarginChange;
    }

    public void setIsAllowMarginChange(int isAllowMarginChange) {
        IsAllowMarginChange = isAllowMarginChange;
    }

    public int getAllowTechToPastNotes() {
        return AllowTechToPastNotes;
    }

    public void setAllowTechToPastNotes(int allowTechToPastNotes) {
        AllowTechToPastNotes = allowTechToPastNotes;
    }

    public int getAllowTechToPastInvoice() {
        return AllowTechToPastInvoice;
    }

    public void setAllowTechToPastInvoice(int allowTechToPastInvoice) {
        AllowTechToPastInvoice = allowTechToPastInvoice;
    }

    public String getDefApptColCode() {
        return DefApptColCode;
    }

    public void setDefApptColCode(String defApptColCode) {
        DefApptColCode = defApptColCode;
    }

    /**
     * Substitutes "00:00:00" only for null, such as a NULL WorkStartTime column loaded by
     * getInstance. An empty string, the field default, is returned unchanged. The setter stores
     * its argument without this substitution.
     */
    public String getWorkStartTime() {
        return WorkStartTime == null ? "00:00:00" : WorkStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        WorkStartTime = workStartTime;
    }

    public int getIsDisInvAddPartBttn() {
        return IsDisInvAddPartBttn;
    }

    public void setIsDisInvAddPartBttn(int isDisInvAddPartBttn) {
        IsDisInvAddPartBttn = isDisInvAddPartBttn;
    }

    public int getSARenewPrice() {
        return SARenewPrice;
    }

    public void setSARenewPrice(int SARenewPrice) {
        this.SARenewPrice = SARenewPrice;
    }

    public int getIsExpDateForProp() {
        return IsExpDateForProp;
    }

    public void setIsExpDateForProp(int isExpDateForProp) {
        IsExpDateForProp = isExpDateForProp;
    }

    public int getFreqExpNum() {
        return FreqExpNum;
    }

    public void setFreqExpNum(int freqExpNum) {
        FreqExpNum = freqExpNum;
    }

    public String getFreqExpPattern() {
        return FreqExpPattern;
    }

    public void setFreqExpPattern(String freqExpPattern) {
        FreqExpPattern = freqExpPattern;
    }

    public int getIsDispAllPhone() {
        return IsDispAllPhone;
    }

    public void setIsDispAllPhone(int isDispAllPhone) {
        IsDispAllPhone = isDispAllPhone;
    }

    public int getIsDispCancelCallsInCal() {
        return IsDispCancelCallsInCal;
    }

    public void setIsDispCancelCallsInCal(int isDispCancelCallsInCal) {
        IsDispCancelCallsInCal = isDispCancelCallsInCal;
    }

    public int getIsStreetNoRequired() {
        return IsStreetNoRequired;
    }

    public void setIsStreetNoRequired(int isStreetNoRequired) {
        IsStreetNoRequired = isStreetNoRequired;
    }

    public int getIsRebateToInvoice() {
        return IsRebateToInvoice;
    }

    public void setIsRebateToInvoice(int isRebateToInvoice) {
        IsRebateToInvoice = isRebateToInvoice;
    }

    public int getIsDispSAPrefOnlyInvoice() {
        return IsDispSAPrefOnlyInvoice;
    }

    public void setIsDispSAPrefOnlyInvoice(int isDispSAPrefOnlyInvoice) {
        IsDispSAPrefOnlyInvoice = isDispSAPrefOnlyInvoice;
    }

    public int getIsDispPartCostOnApp() {
        return IsDispPartCostOnApp;
    }

    public void setIsDispPartCostOnApp(int isDispPartCostOnApp) {
        IsDispPartCostOnApp = isDispPartCostOnApp;
    }

    public int getESMSalesTaxPriority() {
        return ESMSalesTaxPriority;
    }

    public void setESMSalesTaxPriority(int ESMSalesTaxPriority) {
        this.ESMSalesTaxPriority = ESMSalesTaxPriority;
    }

    public int getIsAutoGenerateWONumber() {
        return IsAutoGenerateWONumber;
    }

    public void setIsAutoGenerateWONumber(int isAutoGenerateWONumber) {
        IsAutoGenerateWONumber = isAutoGenerateWONumber;
    }

    public String getDefaultInvoiceTemplate() {
        return DefaultInvoiceTemplate;
    }

    public void setDefaultInvoiceTemplate(String defaultInvoiceTemplate) {
        DefaultInvoiceTemplate = defaultInvoiceTemplate;
    }

    /**
     * Lazy loader for the shared dealer. The Context is only used to reach the database on a load;
     * when the cache is already filled it is ignored. The result is null when the dealer table has
     * no rows, and in that case nothing is cached, so each later call queries again.
     */
    public static Dealer getInstance(Context mContext) {
        if (mDealer == null) {
            // Selects every column, so each getColumnIndex lookup below depends on the column
            // names in the dealer table matching these strings exactly.
            Cursor cursor = Utls.getDbObject(mContext).rawQuery("select * from dealer", null);
            try {
            // Each row builds a fresh Dealer and overwrites mDealer, so with several rows the last
            // row read is the one kept. Without an ORDER BY, SQL does not fix which row that is.
            while (cursor.moveToNext()) {
                // mDealer points at the new object before its fields are filled, which is why the
                // catch below clears it when a later column read fails.
                mDealer = new Dealer();
                mDealer.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                mDealer.setName(cursor.getString(cursor.getColumnIndex("Name")));
                mDealer.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
                mDealer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                mDealer.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
                mDealer.setIsDisplayLatestApptOnly(cursor.getString(cursor.getColumnIndex("IsDisplayLatestApptOnly")));
                mDealer.setIsAllowCloudSearch(cursor.getString(cursor.getColumnIndex("IsAllowCloudSearch")));
                mDealer.setIsDisplayArrivalWindow(cursor.getString(cursor.getColumnIndex("IsDisplayArrivalWindow")));
                mDealer.setShowReschCallInOpenList(cursor.getInt(cursor.getColumnIndex("ShowReschCallInOpenList")));
                mDealer.setEnableSMS(cursor.getInt(cursor.getColumnIndex("EnableSMS")));
                mDealer.setDiscountRate(cursor.getString(cursor.getColumnIndex("DiscountRate")));
                mDealer.setRegularRate(cursor.getString(cursor.getColumnIndex("RegularRate")));
                mDealer.setIsNewSAActivated(cursor.getInt(cursor.getColumnIndex("IsNewSAActivated")));
                mDealer.setIsCalcFlatRateSavings(cursor.getInt(cursor.getColumnIndex("IsCalcFlatRateSavings")));
                mDealer.setIsShowPostStatusDynamic(cursor.getInt(cursor.getColumnIndex("IsShowPostStatusDynamic")));
                mDealer.setIsCustNumField(cursor.getInt(cursor.getColumnIndex("IsCustNumField")));
                mDealer.setIsAllowTechEditInv(cursor.getInt(cursor.getColumnIndex("IsAllowTechEditInv")));
                mDealer.setTechLeaderboardDisplayType(cursor.getInt(cursor.getColumnIndex("TechLeaderboardDisplayType")));
                mDealer.setIsAllowEditServiceCallType(cursor.getInt(cursor.getColumnIndex("IsAllowEditServiceCallType")));
                mDealer.setIsAllowCustomerSynch(cursor.getString(cursor.getColumnIndex("IsAllowCustomerSynch")));
                mDealer.setInvDisplayTaxCol(cursor.getInt(cursor.getColumnIndex("InvDisplayTaxCol")));
                mDealer.setIsReviewSystemUsed(cursor.getString(cursor.getColumnIndex("IsReviewSystemUsed")));
                mDealer.setCanTechSendReview(cursor.getString(cursor.getColumnIndex("CanTechSendReview")));
                mDealer.setIsDisplayRepairFinancing(cursor.getInt(cursor.getColumnIndex("IsDisplayRepairFinancing")));
                mDealer.setRepairFinancingLabel(cursor.getString(cursor.getColumnIndex("RepairFinancingLabel")));
                mDealer.setIsSendInRouteEmail(cursor.getInt(cursor.getColumnIndex("IsSendInRouteEmail")));
                mDealer.setIsAllowTechInvOvrwrite(cursor.getInt(cursor.getColumnIndex("IsAllowTechInvOvrwrite")));
                // trim strips leading and trailing whitespace from the label. A NULL column makes
                // this call throw, and that exception goes through the catch, which clears the
                // cache and rethrows.
                mDealer.setCashPriceCustomLabel(cursor.getString(cursor.getColumnIndex("CashPriceCustomLabel")).trim());
                mDealer.setFinancePriceCustomLabel(cursor.getString(cursor.getColumnIndex("FinancePriceCustomLabel")).trim());
                mDealer.setCashDiscountCustomLabel(cursor.getString(cursor.getColumnIndex("CashDiscountCustomLabel")).trim());
                // getDouble returns a primitive that is boxed into the Double field; with SQLite a
                // NULL column reads as 0.0.
                mDealer.setCreditCardRate(cursor.getDouble(cursor.getColumnIndex("CreditCardRate")));
                mDealer.setOvertimeRate(cursor.getString(cursor.getColumnIndex("OvertimeRate")));
                mDealer.setCustomPartMarkup(cursor.getInt(cursor.getColumnIndex("CustomPartMarkup")));
                mDealer.setTaxRate(cursor.getDouble(cursor.getColumnIndex("TaxRate")));
                mDealer.setAdjustment(cursor.getDouble(cursor.getColumnIndex("Adjustment")));
                mDealer.setAdjustmentType(cursor.getString(cursor.getColumnIndex("AdjustmentType")));
                mDealer.setAdditCostTime(cursor.getDouble(cursor.getColumnIndex("AdditCostTime")));
                mDealer.setAdditCostTimeType(cursor.getString(cursor.getColumnIndex("AdditCostTimeType")));
                mDealer.setESMPropAddEuipToCust(cursor.getInt(cursor.getColumnIndex("ESMPropAddEuipToCust")));
                mDealer.setCustomerNameOption(cursor.getInt(cursor.getColumnIndex("customerNameOption")));
                mDealer.setDeviceEnblDrivDirection(cursor.getInt(cursor.getColumnIndex("DeviceEnblDrivDirection")));
                mDealer.setEnableTechTextCustAddr(cursor.getInt(cursor.getColumnIndex("EnableTechTextCustAddr")));
                mDealer.setIsAllowMangGallery(cursor.getInt(cursor.getColumnIndex("IsAllowMangGallery")));
                mDealer.setIsDisplayStar(cursor.getInt(cursor.getColumnIndex("IsDisplayStar")));
                // Both licence columns are read as ints and combined by setLicenceType, PPP first
                // and ESM second to match its parameter order. The String fields IsActivePPP and
                // IsActiveESM are left untouched here.
                mDealer.setLicenceType(cursor.getInt(cursor.getColumnIndex("IsActivePPP")), cursor.getInt(cursor.getColumnIndex("IsActiveESM")));
                mDealer.setCreateInvOnPropAccept(cursor.getInt(cursor.getColumnIndex("CreateInvOnPropAccept")));
                mDealer.setCreatePropIsNewWay(cursor.getInt(cursor.getColumnIndex("CreatePropIsNewWay")));
                mDealer.setPONumberLabel(cursor.getString(cursor.getColumnIndex("PONumberLabel")));
                mDealer.setDfltGrossMarginPer(cursor.getString(cursor.getColumnIndex("DfltGrossMarginPer")));
                mDealer.setDfltNoHrsInstnCrew(cursor.getString(cursor.getColumnIndex("DfltNoHrsInstnCrew")));
                mDealer.setDfltNoOfCrew(cursor.getString(cursor.getColumnIndex("DfltNoOfCrew")));
                mDealer.setIsDispPartDetailsInv(cursor.getInt(cursor.getColumnIndex("IsDispPartDetailsInv")));
                mDealer.setIsDispPartCostOnApp(cursor.getInt(cursor.getColumnIndex("IsDispPartCostOnApp")));
                mDealer.setEqInstallerType(cursor.getInt(cursor.getColumnIndex("EqInstallerType")));
                mDealer.setIsPermEditTemp(cursor.getInt(cursor.getColumnIndex("IsPermEditTemp")));
                // Overwrites the "0" default with the raw column text.
                mDealer.setIsFinanceApplicable(cursor.getString(cursor.getColumnIndex("IsFinanceApplicable")));
                mDealer.setIsTechORideESMPrice(cursor.getInt(cursor.getColumnIndex("IsTechORideESMPrice")));
                mDealer.setApplyDiscRebateTo(cursor.getInt(cursor.getColumnIndex("ApplyDiscRebateTo")));
                mDealer.setIsDowlinvAppmtSync(cursor.getInt(cursor.getColumnIndex("IsDowlinvAppmtSync")));
                mDealer.setIsTemplateLatestPrice(cursor.getInt(cursor.getColumnIndex("IsTemplateLatestPrice")));
                mDealer.setAllowLaborHourUpdate(cursor.getInt(cursor.getColumnIndex("AllowLaborHourUpdate")));
                mDealer.setQBSyncMethod(cursor.getInt(cursor.getColumnIndex("QBSyncMethod")));
                mDealer.setIsAllowMarginChange(cursor.getInt(cursor.getColumnIndex("IsAllowMarginChange")));
                mDealer.setAllowTechToPastNotes(cursor.getInt(cursor.getColumnIndex("AllowTechToPastNotes")));
                mDealer.setAllowTechToPastInvoice(cursor.getInt(cursor.getColumnIndex("AllowTechToPastInvoice")));
                mDealer.setDefApptColCode(cursor.getString(cursor.getColumnIndex("DefApptColCode")));
                // Stored raw; a NULL column is stored as null and later turned into "00:00:00" by
                // getWorkStartTime.
                mDealer.setWorkStartTime(cursor.getString(cursor.getColumnIndex("WorkStartTime")));
                mDealer.setIsDisInvAddPartBttn(cursor.getInt(cursor.getColumnIndex("IsDisInvAddPartBttn")));
                mDealer.setSARenewPrice(cursor.getInt(cursor.getColumnIndex("SARenewPrice")));
                mDealer.setIsExpDateForProp(cursor.getInt(cursor.getColumnIndex("IsExpDateForProp")));
                mDealer.setFreqExpNum(cursor.getInt(cursor.getColumnIndex("FreqExpNum")));
                mDealer.setFreqExpPattern(cursor.getString(cursor.getColumnIndex("FreqExpPattern")));
                mDealer.setIsDispAllPhone(cursor.getInt(cursor.getColumnIndex("IsDispAllPhone")));
                mDealer.setIsDispCancelCallsInCal(cursor.getInt(cursor.getColumnIndex("IsDispCancelCallsInCal")));
                mDealer.setIsStreetNoRequired(cursor.getInt(cursor.getColumnIndex("IsStreetNoRequired")));
                mDealer.setIsRebateToInvoice(cursor.getInt(cursor.getColumnIndex("IsRebateToInvoice")));
                // getInt returns a primitive that is boxed for the Integer setter, so a NULL
                // column becomes 0 here.
                mDealer.setPastInvoiceDayNo(cursor.getInt(cursor.getColumnIndex("PastInvoiceDayNo")));
                mDealer.setIsDispSAPrefOnlyInvoice(cursor.getInt(cursor.getColumnIndex("IsDispSAPrefOnlyInvoice")));
                mDealer.setListPriceMarkupPer(cursor.getString(cursor.getColumnIndex("ListPriceMarkupPer")));
                mDealer.setWarrantyReserveRate(cursor.getString(cursor.getColumnIndex("WarrantyReserveRate")));
                mDealer.setESMSalesTaxRate(cursor.getString(cursor.getColumnIndex("ESMSalesTaxRate")));
                mDealer.setInstGroupBaseRatePerHour(cursor.getString(cursor.getColumnIndex("InstGroupBaseRatePerHour")));
                mDealer.setESMSalesTaxPriority(cursor.getInt(cursor.getColumnIndex("ESMSalesTaxPriority")));
                mDealer.setIsAutoGenerateWONumber(cursor.getInt(cursor.getColumnIndex("IsAutoGenerateWONumber")));
                // A NULL column stores null, replacing the "Single" default declared on the field.
                mDealer.setDefaultInvoiceTemplate(cursor.getString(cursor.getColumnIndex("DefaultInvoiceTemplate")));
            }
            } catch (RuntimeException e) {
                // A row that fails to load must not stay cached as a partly filled dealer.
                mDealer = null;
                // Rethrowing passes the original exception to the caller unchanged. Because
                // mDealer is now null, the next getInstance call runs the query again instead of
                // returning a partly filled object.
                throw e;
            } finally {
            // The cursor is closed once reading ends, even when a row fails, and it is not used again.
            cursor.close();
            }
        }
        // Null when the table was empty. Otherwise it is the object built from the last row read,
        // or whatever was cached earlier or installed with setmDealer.
        return mDealer;
    }
}
