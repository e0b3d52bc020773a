package com.britevio.model.structure;

/** One tune-up date of a service agreement: its date, date type (Fixed or flexible), offset and label. */
public class ServAgr {

    private String date;
    private String dateType;
    private int flexibleDateNum;
    private String tuneUpLabel;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public int getFlexibleDateNum() {
        return flexibleDateNum;
    }

    public void setFlexibleDateNum(int flexibleDateNum) {
        this.flexibleDateNum = flexibleDateNum;
    }

    public String getTuneUpLabel() {
        return tuneUpLabel;
    }

    public void setTuneUpLabel(String tuneUpLabel) {
        this.tuneUpLabel = tuneUpLabel;
    }
}
