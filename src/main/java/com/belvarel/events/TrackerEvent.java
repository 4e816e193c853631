/*
 * Carries tracker data as an event, tagged by tracker kind and event kind. The entries constructor
 * copies the given list. The time constructor sets only type and time, leaving trackerType null
 * and trackerEntries empty.
 */
package com.belvarel.events;

import com.belvarel.medical.models.Tracker;

import java.util.ArrayList;

public class TrackerEvent {

    public enum TrackerType { WEIGHT, CARDIO, GLUCOSE, ACTIVITY,
        SLEEP, MOOD, HEADACHE, HEALTH_EVENT}

    public enum EventType { TIME_EVENT, GET_EVENT }
    public EventType type;
    public TrackerType trackerType;

    public String time;

    public TrackerEvent() {
    }

    public ArrayList<Tracker> trackerEntries = new ArrayList<Tracker>();


    public TrackerEvent(EventType type, TrackerType trackerType,ArrayList<Tracker> trackerEntries) {
        this.type = type;
        this.trackerType = trackerType;
        this.trackerEntries.clear();
        this.trackerEntries.addAll(trackerEntries);
    }

    public TrackerEvent(EventType type, String time) {
        this.type = type;
        this.time = time;
    }
}
