/*
 * Holds one marker's event name, miles value and latlong as plain strings behind accessors;
 * nothing is parsed or checked, so callers convert them.
 */
package com.zalbebex.buypassnow.model;

public class Model_marker {
	String eventName,eventMiles,latlong;

	public String getLatlong() {
		return latlong;
	}

	public void setLatlong(String latlong) {
		this.latlong = latlong;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventMiles() {
		return eventMiles;
	}

	public void setEventMiles(String eventMiles) {
		this.eventMiles = eventMiles;
	}
	
	
}
