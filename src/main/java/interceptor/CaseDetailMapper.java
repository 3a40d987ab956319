/*
 * Turns a case detail response, read as a map of field names to values, into a CaseDetail.
 * Standard fields go through text, flag or date, the creator's photo addresses and name come from
 * the nested "CreatedBy" map, and every field ending in "__c" is collected as a string. The
 * helpers never throw on a missing or mismatched value: text gives null, flag false and date null.
 */
package interceptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import core.functional.Function2;
import model.CaseDetail;
import response.CaseDetailResponse;

public final class CaseDetailMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        CaseDetailResponse r = (CaseDetailResponse) o;
        // Custom fields are those whose API name ends in "__c"; a null value is kept as null.
        HashMap<String, String> custom = new HashMap<>();
        for (Map.Entry<String, Object> entry : r.entrySet()) {
            if (entry.getKey().endsWith("__c")) {
                custom.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        // A "CreatedBy" that is absent or not a map (for example a plain string) gives null for
        // all three creator values instead of a ClassCastException.
        Map<?, ?> creator = r.get("CreatedBy") instanceof Map ? (Map<?, ?>) r.get("CreatedBy") : null;
        // The arguments must follow CaseDetail's constructor order exactly; many neighbouring
        // parameters are Strings, so a swap still compiles.
        return new CaseDetail(
                text(r, "Id"), flag(r, "IsDeleted"), text(r, "CaseNumber"), text(r, "ContactId"),
                text(r, "AssetId"), text(r, "FeedItemId"), text(r, "SourceId"), text(r, "CommunityId"),
                text(r, "SuppliedName"), text(r, "SuppliedEmail"), text(r, "Type"), text(r, "RecordTypeId"),
                text(r, "Status"), text(r, "Reason"), text(r, "Subject"), text(r, "Priority"),
                text(r, "Description"), flag(r, "IsClosed"), date(r, "ClosedDate"), flag(r, "IsEscalated"),
                flag(r, "HasCommentsUnreadByOwner"), flag(r, "HasSelfServiceComments"), text(r, "OwnerId"),
                date(r, "CreatedDate"), text(r, "CreatedById"), date(r, "LastModifiedDate"),
                text(r, "LastModifiedById"), date(r, "LastViewedDate"), date(r, "LastReferencedDate"),
                creator == null ? null : text(creator, "FullPhotoUrl"),
                creator == null ? null : text(creator, "SmallPhotoUrl"),
                creator == null ? null : text(creator, "Name"),
                custom);
    }

    private static String text(Map<?, ?> record, String field) {
        Object value = record.get(field);
        // Any non-null value becomes its String.valueOf text, so a number or a boolean is kept as
        // text rather than dropped.
        return value == null ? null : String.valueOf(value);
    }

    private static boolean flag(Map<?, ?> record, String field) {
        // Only Boolean.TRUE counts; an absent field, null or the string "true" all give false.
        return Boolean.TRUE.equals(record.get(field));
    }

    /** A date field in the API's format, or null when it is absent or not in that format. */
    private static Date date(Map<?, ?> record, String field) {
        String value = text(record, field);
        if (value == null) {
            return null;
        }
        try {
            // A new formatter per call means no SimpleDateFormat is shared between calls, as that
            // class is not thread-safe; Locale.US keeps parsing the same on every device locale.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX", Locale.US).parse(value);
        } catch (ParseException e) {
            // Text in another format becomes null rather than an error, so one odd date does not
            // fail the whole case.
            return null;
        }
    }
}
