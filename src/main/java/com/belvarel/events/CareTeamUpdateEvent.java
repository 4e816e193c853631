/*
 * Reports adding or removing a care team member; the one-argument constructor leaves member null
 * and carries only the action.
 */
package com.belvarel.events;

import com.belvarel.medical.models.CareTeamMember;

public class CareTeamUpdateEvent {

    public enum Action { ADD, REMOVE}
    public CareTeamMember member;
    public Action action;

    public CareTeamUpdateEvent(Action action, CareTeamMember member){
        this.member = member;
        this.action = action;
    }

    public CareTeamUpdateEvent(Action action) {
        this.action = action;
    }
}
