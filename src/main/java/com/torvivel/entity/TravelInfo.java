/*
 * Bundles four lists into one object; each list is set and read independently through chaining
 * setters that return this.
 */
package com.torvivel.entity;

import java.util.List;

public class TravelInfo {
    /**
     * Every list starts as null, so a caller reading a section that was never set gets null, not
     * an empty list, and must check before iterating.
     */
    private List<TravelThemeRout> themeRouts;
    private List<TravelLocalActivity> destinationActivities;
    private List<TravelreView> travelreViews;
    private List<TravelImpression> travelImpressions;

    public List<TravelThemeRout> getThemeRouts() {
        return themeRouts;
    }

    /**
     * The setter keeps the caller's list reference itself rather than a copy, so later additions
     * to that list are visible through getThemeRouts.
     */
    public TravelInfo setThemeRouts(List<TravelThemeRout> themeRouts) {
        this.themeRouts = themeRouts;
        return this;
    }

    public List<TravelLocalActivity> getDestinationActivities() {
        return destinationActivities;
    }

    public TravelInfo setDestinationActivities(List<TravelLocalActivity> destinationActivities) {
        this.destinationActivities = destinationActivities;
        return this;
    }

    public List<TravelreView> getTravelreViews() {
        return travelreViews;
    }

    public TravelInfo setTravelreViews(List<TravelreView> travelreViews) {
        this.travelreViews = travelreViews;
        return this;
    }

    public List<TravelImpression> getTravelImpressions() {
        return travelImpressions;
    }

    public TravelInfo setTravelImpressions(List<TravelImpression> travelImpressions) {
        this.travelImpressions = travelImpressions;
        return this;
    }
}
