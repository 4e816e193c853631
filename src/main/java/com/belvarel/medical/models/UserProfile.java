/*
 * Holds a user's account and preference data as read and written by Gson, mostly through plain
 * accessors. Age is not stored; it is derived from the dob string on each getAge call. The
 * access-token and user-id accessors read and write the same accessToken field, so setting either
 * changes both. The unit choice lives in both imperialUnits and a separate metric flag; each has
 * its own setter, and neither updates the other.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserProfile {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    private String dob;
    private String gender;

    private String email;

    @SerializedName("do_not_track")
    private boolean doNotTrack;
    @SerializedName("weight_goal")
    private int weightGoal;
    private String password;
    private String listCount;
    private int height;


    private String backupDate;


    private UserLocation location;

    @SerializedName("imperialUnits")
    private int imperialUnits = 1;     // default to imperial
    private boolean metric;
    private boolean hasInterests;     // Represents if the user has chosen their interests.
    @SerializedName("synced_with_validic")
    private boolean isSyncedWithValidic;

    public void setWeightGoal(int weight){
        this.weightGoal = weight;
    }

    public int getWeightGoal(){
        return weightGoal;
    }


    /**
     * Recomputed from dob on every call; see calculateAge for the zero result when dob is missing
     * or unreadable.
     */
    public int getAge() {
        return this.calculateAge(dob);
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public int getHeight() {
        return height;
    }

    public void setImperialUnits(int s) {
        this.imperialUnits = s;
    }
    public int getImperialUnits() {
        return imperialUnits;
    }
    public void setHasInterests(boolean hasInterests){
        this.hasInterests = hasInterests;
    }
    public boolean hasInterests(){
        return hasInterests;
    }

    /**
     * True only for the exact value 1; 0 or any other number counts as non-imperial.
     */
    public boolean isImperial() {
        return this.imperialUnits == 1;
    }


    public void setDoNotTrack(boolean doNotTrack){
        this.doNotTrack = doNotTrack;
    }
    public boolean isDoNotTrack(){
        return doNotTrack;
    }

    public boolean isSyncedWithValidic() {
        return isSyncedWithValidic;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public boolean isMetric() {
        return metric;
    }

    @SerializedName("image_url")
    private String image;

    public void setImage(String mImage) {
        this.image = mImage;
    }
    public String getImage() {
        return image;
    }

    @SerializedName("access_token")
    private String accessToken;

    public void setAccessToken(String userId) {
        this.accessToken = userId;
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Writes accessToken, the same field that setAccessToken writes, so whichever of the two is
     * called last wins.
     */
    public void setUserId(String userId) {
        this.accessToken = userId;
    }
    
    public String getUserId() {
        return accessToken;
    }

    @SerializedName("pid")
    private String pid;

    /**
     * False for a null or empty pid; any non-empty string counts, including one made only of
     * spaces.
     */
    public boolean hasPID(){
        return pid != null && pid.length() > 0;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    public String getPID() {
        return pid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getListCount() {
        return this.listCount;
    }
    
    public void setFirstName(String name) {
        this.firstName = name;
    }
    
    public String getFirstName() {
        return this.firstName;
    }
    
    public void setDOB(String DOBString) {
        this.dob = DOBString;
    }
    
    public String getDOB() {
        return dob;
    }
    
    public void setGender(String genderString) {
        this.gender = genderString;
    }
    
    public String getGender() {
        return this.gender;
    }

    public String getBackupDate() {
        return this.backupDate;
    }

    public void setBackupDate(String date) {
        this.backupDate = date;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getPassword() {
        return this.password;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getEmail() {
        return email;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    } 
    
    public UserLocation getLocation() {
        return this.location;
    }
    
    /**
     * String concatenation turns a missing name part into the text "null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    /**
     * Parses dob as yyyy-MM-dd and takes the difference in calendar years. A null dob makes parse
     * throw NullPointerException, which is caught like a ParseException, so both missing and
     * unreadable dates return 0.
     */
    private int calculateAge(String bday) {
        int ret = 0;
        try {
            SimpleDateFormat f  = new SimpleDateFormat("yyyy-MM-dd");
            Date d = f.parse(bday);
            long milliseconds = d.getTime();


            Calendar birthday = Calendar.getInstance();
            birthday.setTime(new Date(milliseconds));
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            int years = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            // A later birth month, or the same month with a later day, means the birthday has not
            // come yet this year. For example, born on day 20 of a month, with today being day 10
            // of that month 30 years later, gives 30 - 1 = 29.
            if (birthday.get(Calendar.MONTH) > now.get(Calendar.MONTH)) {
                years--;
            } else if (birthday.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                if (birthday.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
                    years--;
                }
            }
            ret = years;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
