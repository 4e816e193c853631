/*
 * Declares a string id and a membership test against a list of ids.
 */
package com.belvarel.medical.models;

import java.util.ArrayList;

public interface Filterable
{
    String getId();

    boolean isMemberOf(ArrayList<String> ids);
}
