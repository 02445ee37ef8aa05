/*
 * Holds a single synopsis string with a getter and setter; it is null until set.
 */
package com.daltanix.app.objects;

public class ESVideoSynopsisDesc {
	String synopsis;
	
	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	
}
