/*
 * Aggregates workouts and step counts into per-type totals and per-day sums for summaries. Each
 * FitnessSum holds a type label, total seconds, total meters and steps, and uses its UserProfile
 * only to pick display units. getMostRecentFitnesses and getWeeksFitnesses sort and reverse the
 * caller's list in place, and getDailySums builds its columns from getSumKeys. Step entries use
 * the label "Walk", which compareTo and getSumKeys treat specially.
 */
package com.belvarel.medical.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class FitnessSum implements Comparable<FitnessSum>, Timeable, DistanceMeasurable {

    public String type;
    public double time;  //in seconds
    public double distance; // in meters
    public int steps;

    private UserProfile userProfile;

    private static final int SECONDS_TO_HOURS_CONVERSION = 3600;
    private static final double METERS_TO_MILES_CONVERSION = 0.000621371;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int METERS_TO_KILOMETERS = 1000;

    public FitnessSum(UserProfile up, String t, double dur, double dis){
        this.userProfile = up;
        type = t;
        time = dur;
        distance = dis;
        steps = 0;
    }

    public FitnessSum(UserProfile up, String t, int s) {
        this.userProfile = up;
        type = t;
        steps = s;
        distance = 0.0;
        time = 0.0;
    }

    /**
     * Same split as in Fitness: 125 s gives "2m 5s" and 3725 s gives "1 h 2m 5s".
     */
    @Override
    public String getFormattedDuration() {
        double hours;
        int minutes;
        int seconds;
        String hrOut = "";

        hours = time / SECONDS_TO_HOURS_CONVERSION;
        minutes = (int)time % SECONDS_TO_HOURS_CONVERSION;
        seconds = minutes % SECONDS_IN_A_MINUTE;
        minutes = minutes / SECONDS_IN_A_MINUTE;

        if (hours >= 1) {
            hrOut = (int)hours + " h ";
        }

        return hrOut + minutes + "m " + seconds + "s"; 
    }

    public double getDurationInHours() {
        double out;
        out =  time / SECONDS_TO_HOURS_CONVERSION;
        return out;
    }

    public double getDurationInSeconds() {
        return this.time;
    }

    /**
     * Orders every "Walk" sum after all other types; within the same group, the shorter total time
     * comes first. Both types must be non-null.
     */
    @Override
    public int compareTo(FitnessSum fitnessSum) {
        boolean thisWalk = this.type.equals("Walk");
        boolean otherWalk = fitnessSum.type.equals("Walk");
        if (thisWalk != otherWalk) {
            return thisWalk ? 1 : -1;
        }
        return Double.compare(this.time, fitnessSum.time);
    }

    public double getDistanceInMiles() {
        return this.distance * METERS_TO_MILES_CONVERSION;
    }

    public double getDistanceInKilometers() {
        return this.distance / METERS_TO_KILOMETERS;
    }

    public double getDistanceInMeters() {
        return this.distance;
    }

    /**
     * Metric profiles get kilometers, but anything under 1 km is returned in meters, so 450 m
     * yields 450 rather than 0.45. A non-metric profile or no profile gives miles.
     */
    @Override
    public double getDistance() {
        double dist;
        
        // Without a user profile, fall back to miles
        if (userProfile != null) {
            if (userProfile.isMetric()) {
                dist = this.getDistanceInKilometers();
                
                // Handle little distances
                if (dist < 1.0){
                    dist = this.getDistanceInMeters();
                }
            } else {
                dist = this.getDistanceInMiles();
            }
            
        } else {

            dist = this.getDistanceInMiles();

        }
        
        return dist;
    }

    /**
     * Each branch formats getDistance to two decimals, so 450 m with a metric profile prints
     * "450.00".
     */
    public String getFormattedDistance() {

        String dist;
        
        if (userProfile != null) {
            if (userProfile.isMetric()) {
                dist = String.format("%.2f", this.getDistance());
            } else {
                dist = String.format("%.2f", this.getDistance());
            }
            
        } else {

            dist = String.format("%.2f", this.getDistance());

        }
        
        return dist;
    }

    @Override
    public String toString() {
        String dist = this.getFormattedDistance();
        return generateDurationAndDistanceString(this.type, getFormattedDuration(), dist);
    }

    /**
     * Left-aligned fixed-width columns of 20, 22 and 20 characters, so rows line up in monospaced
     * text.
     */
    private String generateDurationAndDistanceString(String oneType, String oneDuration, String oneDistance){
        return String.format("%-20s%-22s%-20s", oneType, oneDuration, oneDistance);
    }

    /**
     * Merges entries by exact type string with a linear search, so the output keeps first-seen
     * order; Running 600 s/2000 m plus Running 300 s/1000 m become one Running sum of 900 s and
     * 3000 m. The profile is attached to each new sum.
     */
    public static ArrayList<FitnessSum> sumTimesAndDistancesByType(UserProfile up, ArrayList<Fitness> fitnessEntries) {
        ArrayList<FitnessSum> summedTypeTimes = new ArrayList<>();

        for (Fitness fitnessEntry : fitnessEntries) {
            String type = fitnessEntry.getType();
            double dur = fitnessEntry.getDurationInSeconds();
            double dis = fitnessEntry.getDistanceInMeters();
            boolean containsType = false;
            for (FitnessSum summedTime : summedTypeTimes) {
                if (summedTime.type.equals(type)) {
                    summedTime.time += dur;
                    summedTime.distance += dis;
                    containsType = true;
                    break;
                }
            }
            if (!containsType) {
                summedTypeTimes.add(new FitnessSum(up, type, dur, dis));
            }
        }
        return summedTypeTimes;
    }

    /**
     * Adds every entry's steps into one "Walk" sum; an empty list gives 0 steps.
     */
    public static FitnessSum sumWeeksSteps(UserProfile up, ArrayList<Activity> stepEntries){
        int stepCount = 0;
        for (Activity stepEntry: stepEntries) {
            stepCount += stepEntry.getSteps();
        }

        return new FitnessSum(up, "Walk", stepCount);
    }


    /**
     * Sorts the caller's list in place by its natural order, reverses it, and treats the first
     * element's date as the latest; it then keeps each entry for which happenedOn that date is
     * true and attaches the profile to each kept entry.
     */
    public static ArrayList<Fitness> getMostRecentFitnesses(UserProfile up, ArrayList<Fitness> fitnessEntries){
        ArrayList<Fitness> mostRecent = new ArrayList<>();
        if (fitnessEntries.size() > 0){
            Collections.sort(fitnessEntries);
            Collections.reverse(fitnessEntries);

            Date latest = fitnessEntries.get(0).getDate();

            for (Fitness fitness: fitnessEntries){
                if (fitness.happenedOn(latest)){
                    fitness.setUserProfile(up);
                    mostRecent.add(fitness);
                }
            }
        }
        return mostRecent;
    }


    /**
     * Scans the reversed list from its first entry while the weekday does not increase, with
     * Sunday remapped from 1 to 8 so Monday (2) is the smallest. Example: a Wednesday (4) start
     * accepts Tuesday (3) and Monday (2), then a Sunday (8) exceeds 2 and ends the scan. Walk
     * entries are skipped and do not lower lastDay.
     */
    public static ArrayList<Fitness> getWeeksFitnesses(UserProfile up, ArrayList<Fitness> fitnessEntries){
        ArrayList<Fitness> weeksFitnesses = new ArrayList<>();
        if (fitnessEntries.size() > 0){
            Collections.sort(fitnessEntries);
            Collections.reverse(fitnessEntries);
            Calendar c = Calendar.getInstance();
            c.setTime(fitnessEntries.get(0).getDate());
            int lastDay = c.get(Calendar.DAY_OF_WEEK);
            if (lastDay == 1) { lastDay = 8; }

            for (Fitness fitness: fitnessEntries){
                c.setTime(fitness.getDate());
                int localDay = c.get(Calendar.DAY_OF_WEEK);
                
                // Sunday (1) is treated as the last day of the week
                if (localDay == 1) { localDay = 8; }
                
                if (fitness.getType().equals("Walk")){
                	continue;
                }
                if (localDay <= lastDay){
                    lastDay = localDay;
                    weeksFitnesses.add(fitness);
                } else{
                    return weeksFitnesses;
                }
            }
        }
        return weeksFitnesses;
    }

    public static ArrayList<String> getSumKeys(ArrayList<Tracker> entries){
    	HashSet<String> keySet = new HashSet<>();
    	ArrayList<String> keyList = new ArrayList<>();
    	for (Tracker entry: entries){
            // Stops once four distinct keys are collected; any entry that is not a Fitness counts
            // as "Walk".
            if (keySet.size() >= 4) break;
    		String currKey;

    		if (entry instanceof Fitness){
    			currKey = ((Fitness)entry).getType();
    		} else {
    			currKey = "Walk";
    		}

    		keySet.add(currKey);
    	}
    	
    	// "Walk" always goes first; the other keys follow in HashSet order, which is not the input
    	// order.
    	if (keySet.contains("Walk")){
    		keyList.add(0, "Walk");
    		keySet.remove("Walk");
    	}
    	
    	keyList.addAll(keySet);
    	
    	return keyList;
    }

    public static class DaySums{
        public Date date;
        public HashMap<String, Double> sums;
    }

    /**
     * Expects entries grouped by day, since a new row starts each time day, month or year differs
     * from the current row. Every row starts with all keys at 0.0. Fitness entries add getDistance
     * in the profile's units; other entries must be Activity and add steps. A type missing from
     * the keys, such as a fifth type, is stored as 0.0 instead of its value.
     */
    public static ArrayList<DaySums> getDailySums(UserProfile up, ArrayList<Tracker> entries){
        ArrayList<DaySums> sums = new ArrayList<>();
        ArrayList<String> keys = getSumKeys(entries);
        if (entries.size() == 0)
            return sums;

        Date currDate = entries.get(0).getDate();

        DaySums currDaySums = new DaySums();
        currDaySums.sums = new HashMap<>();
        currDaySums.date = currDate;

        for (String key: keys){
            currDaySums.sums.put(key, 0.0);
        }

        for (Tracker entry: entries){
            // Set before getDistance below, which reads the profile to choose units.
            entry.setUserProfile(up);

            if (entry.getDate().getDate() != currDaySums.date.getDate()
                    || entry.getDate().getMonth() != currDaySums.date.getMonth()
                    || entry.getDate().getYear() != currDaySums.date.getYear()){
                sums.add(currDaySums);
                currDaySums = new DaySums();
                currDate = entry.getDate();
                currDaySums.date = currDate;
                currDaySums.sums = new HashMap<>();
                for (String k: keys){
                    currDaySums.sums.put(k,0.0);
                }
            }

            String key;
            double value;
            if (entry instanceof Fitness) {
                key = ((Fitness) entry).getType();
                if (currDaySums.sums.get(key) != null) {
                    value = currDaySums.sums.get(key) + ((Fitness) entry).getDistance();
                } else {
                    value = 0.0;
                }
            } else {
                key = "Walk";
                if (currDaySums.sums.get(key) != null) {
                    // The running step total is floored to an int before adding, so the stored
                    // double stays a whole count.
                    value = (int)Math.floor(currDaySums.sums.get(key)) + ((Activity) entry).getSteps();
                } else {
                    value = 0.0;
                }
            }
            currDaySums.sums.put(key, value);
        }
        sums.add(currDaySums);

        return sums;
    }
    
}
