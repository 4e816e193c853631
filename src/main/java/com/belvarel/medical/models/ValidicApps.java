/*
 * Holds one connectable app entry as Gson builds it from JSON, with annotations mapping keys such
 * as subname, logo_url, sync_url and last_sync onto differently named fields. The unannotated
 * fields name, kind and synced are matched by their own names. Values are only stored and passed
 * through the getters and setters unchanged, so the lists from getKind and getPlatforms are the
 * same instances held here, and changes to them show in this object.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValidicApps {

    /**
     * Filled from the JSON key subname, so getId returns that value rather than one from a key
     * named id.
     */
    @SerializedName("subname") String id;
    String name;
    /**
     * Unannotated, so Gson reads the key kind; it stays null when the JSON lacks it.
     */
    ArrayList<String> kind;
    @SerializedName("logo_url") String logo;
    @SerializedName("excerpt") String shortExcerpt;
    @SerializedName("extra_excerpt") String longExcerpt;
    @SerializedName("sync_url") String syncUrl;
    @SerializedName("unsync_url") String unsyncUrl;
    @SerializedName("download_link") String downloadUrl;
    @SerializedName("refresh_url") String refreshUrl;
    @SerializedName("platform_types") ArrayList<String> platforms;
    /**
     * Kept as the raw last_sync text; nothing here parses it into a time.
     */
    @SerializedName("last_sync") String syncTimestamp;
    /**
     * Read from the key synced; a missing key leaves the default false.
     */
    boolean synced;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getUnsyncUrl() {
        return unsyncUrl;
    }

    public void setUnsyncUrl(String unsyncUrl) {
        this.unsyncUrl = unsyncUrl;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShortExcerpt() {
        return shortExcerpt;
    }

    public void setShortExcerpt(String shortExcerpt) {
        this.shortExcerpt = shortExcerpt;
    }

    public String getLongExcerpt() {
        return longExcerpt;
    }

    public void setLongExcerpt(String longExcerpt) {
        this.longExcerpt = longExcerpt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<String> getKind() {
        return kind;
    }

    public void setKind(ArrayList<String> kind) {
        this.kind = kind;
    }

    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(ArrayList<String> platforms) {
        this.platforms = platforms;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(String syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }
}
