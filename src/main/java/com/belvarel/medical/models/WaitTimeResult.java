/*
 * Carries a wait time, either parsed from the JSON keys Success and WaitTime or built directly
 * through the constructor.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

public class WaitTimeResult {

    @SerializedName("Success")
    boolean success;

    @SerializedName("WaitTime")
    int waitTime;

    public WaitTimeResult(boolean success, int waitTime) {
        this.success = success;
        this.waitTime = waitTime;
    }

    /**
     * Decimal text, so 15 gives "15".
     */
    public String getWaitTimeString() {
        return Integer.toString(waitTime);
    }

    public int getWaitTime() {
        return waitTime;
    }
}
