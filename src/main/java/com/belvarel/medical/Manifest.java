/*
 * Holds this package's permission name strings as constants for code that refers to them.
 */
package com.belvarel.medical;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.belvarel.medical.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="com.belvarel.medical.permission.MAPS_RECEIVE";
	}
}
