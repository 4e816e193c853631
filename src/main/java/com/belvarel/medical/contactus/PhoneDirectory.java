/*
 * A directory entry whose service, phone and id fields are filled by name from the downloaded JSON
 * by Gson; toString yields the service name, and membership is checked through CareTeamMember.
 */
package com.belvarel.medical.contactus;

import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.Filterable;

import java.util.ArrayList;

public class PhoneDirectory implements Filterable {
	String service;
	String phone;
	String id;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isMemberOf(ArrayList<String> careTeamIds) {
        return CareTeamMember.isCareTeamMember(this, careTeamIds);
    }

    @Override
    public String toString() {
        return service;
    }

}
