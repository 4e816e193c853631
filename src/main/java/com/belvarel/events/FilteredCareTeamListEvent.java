/*
 * Carries a filtered care team list of id and type-id pairs along with a category code (PHYSICIAN,
 * SERVICE, LOCATION or CONTACT). The constructor copies the pairs, then uses getIds to split them
 * into two parallel lists, one of type ids and one of ids, in the same order.
 */
package com.belvarel.events;

import java.util.ArrayList;

public class FilteredCareTeamListEvent {


    /**
     * These are selectors for getIds only; they share values with the category codes below but are
     * a separate set.
     */
    private static final int TYPE_ID = 0;
    private static final int ID = 1;
    public static final int PHYSICIAN = 0;
    public static final int SERVICE = 1;
    public static final int LOCATION = 2;
    public static final int CONTACT = 3;
    public int type;

    public ArrayList<MemberWrapper> filteredCareTeamList = new ArrayList<MemberWrapper>();
    public ArrayList<String> filteredCareTeamTypeIds = new ArrayList<String>();
    public ArrayList<String> filteredCareTeamIds = new ArrayList<String>();

    public static class MemberWrapper{
        public String id;
        public String typeId;
        public MemberWrapper(String id, String typeId){
            this.id = id;
            this.typeId = typeId;
        }
    }

    public FilteredCareTeamListEvent(int type, ArrayList<MemberWrapper> filteredCareTeamList){
        this.filteredCareTeamList.addAll(filteredCareTeamList);
        this.filteredCareTeamTypeIds.addAll(getIds(TYPE_ID, this.filteredCareTeamList));
        this.filteredCareTeamIds.addAll(getIds(ID, this.filteredCareTeamList));
        this.type = type;
    }

    private ArrayList<String> getIds(int type_id, ArrayList<MemberWrapper> members) {
        ArrayList<String> ids = new ArrayList<String>();
        for(MemberWrapper member : members){
            // Any other selector adds nothing and returns an empty list. With pairs ("7","a") and
            // ("9","b"), ID yields [7, 9] and TYPE_ID yields [a, b].
            switch(type_id){
                case TYPE_ID: ids.add(member.typeId);
                    break;
                case ID: ids.add(member.id);
                    break;
            }
        }
        return ids;
    }


}
