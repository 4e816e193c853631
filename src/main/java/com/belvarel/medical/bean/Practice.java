/*
 * Holds a practice's numeric id, its display name and its physician summaries, and returns the
 * name from toString() so lists can display it.
 */
package com.belvarel.medical.bean;

import com.belvarel.medical.physician.PhysicianSummary;

import java.util.List;

public class Practice {
	
    private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;
    private List <PhysicianSummary> physicians;

    public Practice(int id, String name, List <PhysicianSummary> physicians) {
        this.id = id;
        this.name = name;
        this.physicians = physicians;
    }

    @Override
    public int hashCode() {
        // The id is used directly as the hash; equals is not overridden, so instances are still
        // compared by identity.
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    public List<PhysicianSummary> getPhysicianList() {
        // The stored list is returned as it is, so changes by the caller affect this practice.
        return physicians;
    }

    public void setPhysicianList(List<PhysicianSummary> physicians) {
        this.physicians = physicians;
    }

}
