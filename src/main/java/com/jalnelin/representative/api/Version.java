/*
 * Version tag on an IdChange, parsed case-insensitively by fromString.
 */
package com.jalnelin.representative.api;

public enum Version {

	OWL,
	DEER;
	
	public static Version fromString(String name) throws IllegalArgumentException {
		return Version.valueOf(name.toUpperCase());
	}
}
