package com.soltator.jsonModels;

import java.util.List;

public class CompactVenuesResponse {
    public List<CompactVenue> response;
}
