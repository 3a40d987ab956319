package com.soltator.jsonModels;

import java.util.List;

/** A Foursquare venue search answer: {"response": {"venues": [...]}}. */
public class CompactVenuesResponse implements java.io.Serializable {

    public static class Venues implements java.io.Serializable {
        public List<CompactVenue> venues;
    }

    public Venues response;
}
