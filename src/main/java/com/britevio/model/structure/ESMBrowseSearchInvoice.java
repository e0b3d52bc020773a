/*
 * Plain holder for one past-invoice search result. The search code fills it through the setters
 * and the list reads it back, with no checks or parsing inside.
 */
package com.britevio.model.structure;

/**
 * One row of the past-invoice search: RepairID and Qty hold the invoice's task IDs and their
 * quantities, comma-joined in the same order. IsSelected is 1 while the row is checked.
 */
public class ESMBrowseSearchInvoice {

    /**
     * All text fields start null until set. RepairID "12,15" with Qty "1,2" means task 12 once and
     * task 15 twice, so both strings must keep the same number of entries.
     */
    private String RepairID, Qty, InvoiceNo, DiagnosticRefNo, CreatedAt, TechnicianName, CustomerName, InvoiceStatus, SystemName;
    /**
     * Starts unchecked at 0, and setIsSelected(1) marks the row checked.
     */
    private int IsSelected = 0;

    public String getRepairID() {
        return RepairID;
    }

    /**
     * Stored as given; splitting on commas is left to the reader.
     */
    public void setRepairID(String repairID) {
        RepairID = repairID;
    }

    public String getQty() {
        return Qty;
    }

    /**
     * Set together with RepairID so that positions stay paired.
     */
    public void setQty(String qty) {
        Qty = qty;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getDiagnosticRefNo() {
        return DiagnosticRefNo;
    }

    public void setDiagnosticRefNo(String diagnosticRefNo) {
        DiagnosticRefNo = diagnosticRefNo;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getTechnicianName() {
        return TechnicianName;
    }

    public void setTechnicianName(String technicianName) {
        TechnicianName = technicianName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getInvoiceStatus() {
        return InvoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        InvoiceStatus = invoiceStatus;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public int getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(int isSelected) {
        IsSelected = isSelected;
    }
}
