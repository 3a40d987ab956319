package app.jwt;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import json.JsonOptions;
import json.JsonSerializer;

/**
 * A set of JWT claims.
 *
 */
public final class JwtClaims implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The registered JWT claim names.
     */
    public static final Set<String> REGISTERED_CLAIM_NAMES;

    static {
        Set<String> names = new HashSet<>();
        names.add("iss");
        names.add("sub");
        names.add("aud");
        names.add("exp");
        names.add("nbf");
        names.add("iat");
        names.add("jti");
        // Wrapped as unmodifiable so no caller can add to or remove from the shared set.
        REGISTERED_CLAIM_NAMES = Collections.unmodifiableSet(names);
    }

    /**
     * The raw JWT claims representation.
     */
    public final LinkedHashMap claims;

    /**
     * Creates a new JWT claims set.
     *
     * @param claims The raw JWT claims representation, must not be {@code null}.
     */
    public JwtClaims(final LinkedHashMap claims) {
        // Copies into a fresh map so later changes to the caller's map do not alter this set;
        // insertion order is kept, and a null argument fails in putAll.
        this.claims = new LinkedHashMap<String, Object>();
        this.claims.putAll(claims);
    }

    /**
     * Gets the value of the 'aud' (*Audience*) claim.
     *
     * @return The claim value, {@code null} if not specified.
     *
     * @throws ParseException If the claim exists in the set, but has a malformed value (not a list
     *                        or contains elements that aren't strings).
     */
    public final List<String> getAudience()
            throws ParseException {

        String[] audArray;

        Object audValue = claims.get("aud");

        if (audValue == null) {
            audArray = null;

        } else {
            final List<Object> audList;
            try {
                // A value that is not a List fails this cast and is reported as a ParseException.
                audList = (List<Object>) claims.get("aud");
            } catch (ClassCastException e) {
                throw new ParseException("The aud claim is not a list / JSON array", 0);
            }

            audArray = new String[audList.size()];
            for (int i = 0; i < audArray.length; i++) {

                final Object audEl = audList.get(i);

                try {
                    // A null element passes the cast and stays null in the returned list.
                    audArray[i] = (String) audEl;
                } catch (ClassCastException e) {
                    throw new ParseException("The aud claim is not a list / JSON array of strings",
                            0);
                }
            }
        }

        // An absent claim gives null rather than an empty list; a present one is returned
        // unmodifiable.
        return audArray != null ? Collections.unmodifiableList(Arrays.asList(audArray)) : null;
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof JwtClaims)) {
            return false;
        }

        final JwtClaims jwtClaims = (JwtClaims) object;
        return Objects.equals(claims, jwtClaims.claims);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(claims);
    }

    /**
     * Returns a string representation of this JWT claims set containing all its claims.
     * The order in which the claims appear is non-deterministic.
     *
     * @return This JWT claims set in a string representation.
     * */
    @Override
    public final String toString() {

        // A HashMap is used, so the claim order in the output is not fixed.
        final HashMap<String, Object> modClaims = new HashMap<>();

        // Serialise dates
        for (Map.Entry<String, Object> e : (Set<Map.Entry<String, Object>>) claims.entrySet()) {

            if (e.getValue() instanceof Date) {
                Date date = (Date) e.getValue();
                // Dates are written as whole seconds since the epoch, truncated; for example 1500
                // ms becomes 1.
                modClaims.put(e.getKey(), date.getTime() / 1000l);

            } else if ("aud".equals(e.getKey())) {

                // Convert single string value 'aud' to list
                List<String> aud = Collections.emptyList();

                final Object audClaim = claims.get("aud");
                // A single string audience is treated as a one-element list. If getAudience
                // throws, aud stays empty and the claim is left out.
                if (audClaim instanceof String) {
                    aud = Collections.singletonList((String) audClaim);
                } else {
                    try {
                        aud = getAudience();
                    } catch (ParseException e1) {
                        // ignore
                    }
                }

                if (aud != null && !aud.isEmpty()) {
                    // One audience is written as a plain string, several as an array.
                    if (aud.size() == 1) {
                        modClaims.put("aud", aud.get(0));
                    } else {
                        List<String> audList = new ArrayList<>();
                        audList.addAll(aud);
                        modClaims.put("aud", audList);
                    }
                }
            } else if (e.getValue() != null) {
                // Claims with a null value are left out.
                modClaims.put(e.getKey(), e.getValue());
            }
        }

        return JsonSerializer.toJson(modClaims, JsonOptions.DEFAULT);
    }

    public JwtClaims() {
        throw null;
    }
}
