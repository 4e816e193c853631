/*
 * Serializable holder for a note text together with an integer sync state and a long hash value. A
 * new instance starts with empty notes, state 0 and, by Java's field default, hash 0.
 */
package com.belvarel.medical.tracker.medication;

import java.io.Serializable;

public class UserNotes implements Serializable {

    private int cloudSyncingState;
    private long hashValue;
    private String notes;

    public UserNotes() {
        this.notes = "";
        this.cloudSyncingState = 0;
    }

    public int getCloudSyncingState() {
        return cloudSyncingState;
    }

    public void setCloudSyncingState(int cloudSyncingState) {
        this.cloudSyncingState = cloudSyncingState;
    }

    public long getHashValue() {
        return hashValue;
    }

    public void setHashValue(long hashValue) {
        this.hashValue = hashValue;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
