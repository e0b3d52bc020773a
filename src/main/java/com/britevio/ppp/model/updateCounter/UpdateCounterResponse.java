/*
 * Receives the two counters from a JSON reply through Gson and keeps them as strings; with no
 * setters, they are filled only by Gson.
 */
package com.britevio.ppp.model.updateCounter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's invoice and proposal counters for the technician. */
public class UpdateCounterResponse {

    @SerializedName("InvoiceCounter")
    @Expose
    private String invoiceCounter;
    @SerializedName("ProposalCounter")
    @Expose
    private String proposalCounter;

    public String getInvoiceCounter() {
        return invoiceCounter;
    }

    public String getProposalCounter() {
        return proposalCounter;
    }
}
