/*
 * Carries a download's progress, two byte counts and a file count across a broadcast by writing
 * and reading four ints through a Parcel. The private Parcel constructor, reached through CREATOR,
 * reads them back in the same order that writeToParcel writes them.
 */
package com.britevio.ppp.model.mainSync.fileDownload;

import android.os.Parcel;
import android.os.Parcelable;

/** The state of a sync-file download, sent with the "message_progress" broadcast. */
public class Download implements Parcelable {

    private int progress;
    private int currentFileSize;
    private int totalFileSize;
    private int count;

    public Download() {
    }

    /**
     * Reads progress, currentFileSize, totalFileSize and count in exactly that order; changing
     * this or writeToParcel alone would shift every later field.
     */
    private Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
        count = in.readInt();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
        dest.writeInt(count);
    }

    /**
     * Android rebuilds a Download received in an Intent or Bundle through this static CREATOR
     * field.
     */
    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
