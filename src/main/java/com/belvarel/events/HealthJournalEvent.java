/*
 * Carries health journal data tagged as CATEGORY or EVENT and as a GET or POST exchange. Each
 * constructor fills only one list, copied from its argument, and leaves the other empty.
 */
package com.belvarel.events;

import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.HealthEventCategory;

import java.util.ArrayList;

public class HealthJournalEvent {

    public enum Type{CATEGORY, EVENT};
    public enum HTTPType{GET, POST}

    public HTTPType httpType = HTTPType.GET;
    public Type type;
    public ArrayList<HealthEvent> healthEvents = new ArrayList<HealthEvent>();
    public ArrayList<HealthEventCategory> healthEventCategories = new ArrayList<HealthEventCategory>();

    public HealthJournalEvent(Type type, HTTPType httpType, ArrayList<HealthEvent> healthEvents){
        this.type = type;
        this.httpType = httpType;
        this.healthEvents.addAll(healthEvents);
    }

    /**
     * For category events, httpType keeps its GET default.
     */
    public HealthJournalEvent(Type type, ArrayList<HealthEventCategory> healthEventCategories){
        this.type = type;
        this.healthEventCategories.addAll(healthEventCategories);
    }
}
