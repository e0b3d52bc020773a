package com.britevio.model.structure;

import java.util.Date;

/** A scheduled tune-up date of a customer's service agreement (sorted by InvoiceUtls.DateComparator). */
public class SaTuneUpDates {

    private final Date date;

    public SaTuneUpDates(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
