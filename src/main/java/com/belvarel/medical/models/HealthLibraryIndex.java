/*
 * Names an index and the content types it holds, through package-visible fields only.
 */
package com.belvarel.medical.models;

import java.util.ArrayList;

public class HealthLibraryIndex {

    String index;
    ArrayList<HealthLibraryTypes> content_types;
}
