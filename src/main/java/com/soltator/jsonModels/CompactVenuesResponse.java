package com.soltator.jsonModels;

import java.util.List;

public class CompactVenuesResponse implements java.io.Serializable {
    public List<CompactVenue> response;
}
