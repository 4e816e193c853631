package com.belvarel.medical.models;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This model class holds a member of the user's care team
 */
public class CareTeamMember
{
    // care team specialties
    public String specialties;

    // id of the actual member this entry refers to
    @SerializedName("type_id")
    public String typeId;

    // the category of medical representative
    public String type;

    // id is the id of the care team entry itself
    public String id;

    // name of the care team member
    public String name;

    // this is the image url for the care team member
    @SerializedName("image_url")
    public String imageUrl;

    public String title;

    public String data;

    /**
     * Default constructor
     */
    public CareTeamMember()
    {
    }

    public CareTeamMember(String type, String typeId)
    {
        this.type = type;
        this.typeId = typeId;
    }

    /**
     * Gets the image of this care team member as a Uri
     * 
     * @return the parsed image url, or Uri.EMPTY if there is none
     */
    public Uri getImageUri()
    {
        if (imageUrl != null)
        {
            // Uri.parse does not check the text, so an empty or malformed url still gives a
            // non-empty Uri.
            return (Uri.parse(imageUrl));
        }
        else
        {
            return (Uri.EMPTY);
        }
    }

    /**
     * Tests if a Contact, Doctor or Facility is part of the user's care team
     * 
     * @param thing
     * @param careTeamTypeIds
     * @return
     */
    public static boolean isCareTeamMember(Filterable thing, ArrayList<String> careTeamTypeIds)
    {
        // Linear scan comparing by getId(); an empty id list gives false, and a null getId() on
        // thing throws.
        boolean isCareTeamMember = false;

        for (String testID : careTeamTypeIds)
        {
            if (thing.getId().equals(testID))
            {
                isCareTeamMember = true;
                break;
            }
        }

        return (isCareTeamMember);
    }
}
