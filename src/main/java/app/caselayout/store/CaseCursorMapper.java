/*
 * Maps rows of the local case cache to and from the app's case, feed and actor models, and
 * packages the queries and writes as read or write transaction operations. Static read helpers
 * turn the current cursor row into a model; the reader classes run SELECTs, call those helpers and
 * throw EmptyResultException where the cached data they need is absent; the writer classes flatten
 * a model into ContentValues and pass it to SqlUtils.insertOrUpdate with a where clause naming the
 * row's key columns. Writers store dates through SqlHelpers.toMillis and readers turn them back
 * through SqlHelpers.getDate, so both sides must agree on that encoding.
 */
package app.caselayout.store;

import android.content.ContentValues;

import app.database.ReadTransaction;
import app.database.SqlHelpers;
import app.database.SqlUtils;
import app.database.WriteTransaction;
import app.ui.AppHelpers;

import errors.EmptyResultException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CaseDetail;
import model.CaseFeedBody;
import model.CaseSummary;
import model.FeedPage;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import response.CaseBodyResponse;
import response.CaseRecordResponse;
import keys.CaseDetailKey;
import keys.CaseFeedKey;

/** Converts between cached database rows and case, feed and actor models. */
public final class CaseCursorMapper {

    /** Reads the actor stored in the current row. */
    public static FeedPage.Person readPerson(Cursor cursor, FeedPage.Photo photo) {
        // Column lookups are by name, so on a joined row a name shared with another table may
        // resolve to that table's column instead of the actor's.
        return new FeedPage.Person(
                cursor.getString(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("first_name")),
                cursor.getString(cursor.getColumnIndex("last_name")),
                cursor.getString(cursor.getColumnIndex("display_name")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getString(cursor.getColumnIndex("company_name")),
                photo,
                cursor.getString(cursor.getColumnIndex("type")),
                SqlHelpers.getBoolean(cursor, "is_active"),
                SqlHelpers.getBoolean(cursor, "is_in_this_community"));
    }

    /**
     * The id is taken from the caller, not from the row, and customMap holds the CaseCustomField
     * pairs that CaseReader collects beforehand. Arguments follow the CaseDetail constructor's
     * order, so adding a column means changing both in step and also CaseWriter. ParseException
     * can only come from the SqlHelpers calls, because cursor.getString declares no checked
     * exception.
     */
    public static CaseDetail readCase(Cursor cursor, String caseId, HashMap<String, String> customMap)
            throws ParseException {
        return new CaseDetail(
                caseId,
                SqlHelpers.getBoolean(cursor, "is_deleted"),
                cursor.getString(cursor.getColumnIndex("case_number")),
                cursor.getString(cursor.getColumnIndex("contact_id")),
                cursor.getString(cursor.getColumnIndex("asset_id")),
                cursor.getString(cursor.getColumnIndex("feed_item_id")),
                cursor.getString(cursor.getColumnIndex("source_id")),
                cursor.getString(cursor.getColumnIndex("community_id")),
                cursor.getString(cursor.getColumnIndex("supplied_name")),
                cursor.getString(cursor.getColumnIndex("supplied_email")),
                cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("record_type_id")),
                cursor.getString(cursor.getColumnIndex("status")),
                cursor.getString(cursor.getColumnIndex("reason")),
                cursor.getString(cursor.getColumnIndex("subject")),
                cursor.getString(cursor.getColumnIndex("priority")),
                cursor.getString(cursor.getColumnIndex("description")),
                SqlHelpers.getBoolean(cursor, "is_closed"),
                SqlHelpers.getDate(cursor, "closed_on"),
                SqlHelpers.getBoolean(cursor, "is_escalated"),
                SqlHelpers.getBoolean(cursor, "has_comments_unread_by_owner"),
                SqlHelpers.getBoolean(cursor, "has_self_service_comments"),
                cursor.getString(cursor.getColumnIndex("owner_id")),
                SqlHelpers.getDate(cursor, "created_on"),
                cursor.getString(cursor.getColumnIndex("created_by")),
                SqlHelpers.getDate(cursor, "last_modified_on"),
                cursor.getString(cursor.getColumnIndex("last_modified_by")),
                SqlHelpers.getDate(cursor, "last_viewed_on"),
                SqlHelpers.getDate(cursor, "last_referenced_on"),
                cursor.getString(cursor.getColumnIndex("creator_full_photo_url")),
                cursor.getString(cursor.getColumnIndex("creator_small_photo_url")),
                cursor.getString(cursor.getColumnIndex("creator_name")),
                customMap);
    }

    /**
     * The caller builds body from the same row and person from the element's Actor row; this
     * method reads only the element's own columns.
     */
    public static FeedPage.FeedElement readFeedElement(
            Cursor cursor,
            FeedPage.Person person,
            FeedPage.RichTextBody body)
            throws ParseException {
        return new FeedPage.FeedElement(
                cursor.getString(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("type")),
                body,
                person,
                cursor.getString(cursor.getColumnIndex("visibility")),
                cursor.getString(cursor.getColumnIndex("photo_url")),
                cursor.getString(cursor.getColumnIndex("url")),
                SqlHelpers.getDate(cursor, "created_on"),
                SqlHelpers.getDate(cursor, "last_modified_on"));
    }

    /**
     * is_read is stored negated by CaseRecordListWriter and negated again here, so the flag
     * round-trips. For example, a record with isRead() true is stored as false, and !false hands
     * true back to the CaseSummary. The nested CaseFeedBody is built from the same row and takes
     * last_modified_on as its date.
     */
    public static CaseSummary readCaseRecord(Cursor cursor) throws ParseException {
        return new CaseSummary(
                cursor.getString(cursor.getColumnIndex("subject")),
                cursor.getString(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("case_number")),
                SqlHelpers.getDate(cursor, "created_on"),
                SqlHelpers.getDate(cursor, "last_modified_on"),
                !SqlHelpers.getBoolean(cursor, "is_read"),
                SqlHelpers.getBoolean(cursor, "is_hidden"),
                new CaseFeedBody(
                        cursor.getString(cursor.getColumnIndex("body")),
                        cursor.getString(cursor.getColumnIndex("created_by")),
                        SqlHelpers.getDate(cursor, "last_modified_on")));
    }

    /**
     * Reads the photo_* columns of an Actor row. CaseFeedWriter fills these columns only when the
     * actor has a photo.
     */
    public static FeedPage.Photo readPhoto(Cursor cursor) {
        return new FeedPage.Photo(
                cursor.getString(cursor.getColumnIndex("photo_full_email_url")),
                cursor.getString(cursor.getColumnIndex("photo_large_url")),
                cursor.getString(cursor.getColumnIndex("photo_version_id")),
                cursor.getString(cursor.getColumnIndex("photo_small_url")),
                cursor.getString(cursor.getColumnIndex("photo_standard_email_url")),
                cursor.getString(cursor.getColumnIndex("photo_url")));
    }

    /**
     * Loads every cached case summary, newest last_modified_on first. An empty table is reported
     * by throwing EmptyResultException instead of returning an empty list, so a caller can tell a
     * missing cache apart from a list that is present.
     */
    public static final class CaseRecordListReader implements ReadTransaction.Operation {
        @Override
        public Object apply(SQLiteDatabase database) throws Throwable {
            ArrayList<CaseSummary> records = new ArrayList<>();
            String query = "SELECT * FROM CaseRecord ORDER BY last_modified_on DESC;";
            // The cursor is closed by try-with-resources before the empty check runs, so the
            // exception path leaves no cursor open.
            try (Cursor cursor = SqlUtils.rawQuery(database, query)) {
                while (cursor.moveToNext()) {
                    records.add(readCaseRecord(cursor));
                }
            }
            if (records.isEmpty()) {
                throw new EmptyResultException();
            }
            return records;
        }
    }

    /**
     * Rebuilds a cached feed page for one case from three queries: the elements joined with their
     * actors, one Actor lookup per element, and the CaseFeed page row. Only the case id from the
     * key is used, so the community id plays no part in the lookup.
     */
    public static final class CaseFeedReader implements ReadTransaction.Operation {
        public final String caseId;

        public CaseFeedReader(CaseFeedKey request) {
            caseId = request.caseId;
        }

        @Override
        public Object apply(SQLiteDatabase database) throws Throwable {
            // The match is on case_id_fk alone, while CaseFeed is keyed by case and community, so
            // more than one row can match; only the first row read below is used.
            String pageQuery = "SELECT * FROM CaseFeed WHERE " + SqlUtils.placeholder("case_id_fk") + ";";

            // The WHERE condition requires CaseFeedElement.actor_id_fk to equal an Actor id, so an
            // element stored without an actor_id_fk, or without a matching Actor row, is not
            // returned. Results are ordered newest created_on first.
            String elementQuery =
                    "SELECT * FROM "
                            + SqlUtils.joinColumns("CaseFeedElement", "Actor")
                            + " WHERE "
                            + SqlUtils.qualifyColumn("CaseFeedElement", "actor_id_fk")
                            + "="
                            + SqlUtils.qualifyColumn("Actor", "id")
                            + " AND "
                            + SqlUtils.placeholder(
                                    SqlUtils.qualifyColumn("CaseFeedElement", "case_id_fk"))
                            + " ORDER BY "
                            + SqlUtils.qualifyColumn("CaseFeedElement", "created_on")
                            + " DESC;";
            // Run once for each element row, so a page of n elements costs n extra queries.
            String actorQuery = "SELECT * FROM Actor WHERE " + SqlUtils.placeholder("id") + ";";
            ArrayList<FeedPage.FeedElement> elements = new ArrayList<>();
            try (Cursor cursor = SqlUtils.rawQuery(database, elementQuery, caseId)) {
                while (cursor.moveToNext()) {
                    // Body and element are read by column name from the joined row, where the
                    // CaseFeedElement columns come first; person and photo are read from the
                    // matching Actor row, since the shared names would resolve to the element.
                    FeedPage.Person person;
                    try (Cursor actorCursor = SqlUtils.rawQuery(database, actorQuery,
                            cursor.getString(cursor.getColumnIndex("actor_id_fk")))) {
                        // The result of moveToFirst is not checked; the join above only yields
                        // elements whose actor id matches an Actor row.
                        actorCursor.moveToFirst();
                        person = readPerson(actorCursor, readPhoto(actorCursor));
                    }
                    FeedPage.RichTextBody body =
                            new FeedPage.RichTextBody(
                                    cursor.getString(cursor.getColumnIndex("body_text")),
                                    SqlHelpers.getBoolean(cursor, "is_rich_text"));
                    // Elements are added in the order of the join query, so the list stays newest
                    // first.
                    elements.add(readFeedElement(cursor, person, body));
                }
            }

            // The elements are loaded before the page row, so when no CaseFeed row exists the work
            // is discarded and EmptyResultException is thrown.
            FeedPage page = null;
            try (Cursor cursor = SqlUtils.rawQuery(database, pageQuery, caseId)) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    page = new FeedPage(
                            cursor.getString(cursor.getColumnIndex("current_page_url")),
                            cursor.getString(cursor.getColumnIndex("next_page_url")),
                            elements,
                            cursor.getString(cursor.getColumnIndex("updates_url")));
                }
            }
            if (page == null) {
                throw new EmptyResultException();
            }
            return page;
        }
    }

    /**
     * Writes one full case and its custom fields. The row id comes from the request key, not from
     * the response.
     */
    public static final class CaseWriter implements WriteTransaction.Operation {
        public final String caseId;
        public final CaseDetail caseResponse;

        public CaseWriter(CaseDetailKey request, CaseDetail response) {
            caseId = request.caseId;
            caseResponse = response;
        }

        @Override
        public void apply(SQLiteDatabase database) {
            ContentValues caseValues = new ContentValues();
            caseValues.put("id", caseId);
            caseValues.put("is_deleted", caseResponse.isDeleted());
            caseValues.put("case_number", caseResponse.caseNumber());
            caseValues.put("contact_id", caseResponse.contactId());
            caseValues.put("asset_id", caseResponse.assetId());
            caseValues.put("feed_item_id", caseResponse.feedItemId());
            caseValues.put("source_id", caseResponse.sourceId());
            caseValues.put("community_id", caseResponse.communityId());
            caseValues.put("supplied_name", caseResponse.suppliedName());
            caseValues.put("supplied_email", caseResponse.suppliedEmail());
            caseValues.put("type", caseResponse.type());
            caseValues.put("record_type_id", caseResponse.recordTypeId());
            caseValues.put("status", caseResponse.getStatus());
            caseValues.put("reason", caseResponse.reason());
            caseValues.put("subject", caseResponse.subject());
            caseValues.put("priority", caseResponse.priority());
            caseValues.put("description", caseResponse.getDescription());
            caseValues.put("is_closed", caseResponse.isClosed());
            // Each Date goes through SqlHelpers.toMillis, which is the form readCase reads back
            // with SqlHelpers.getDate.
            caseValues.put("closed_on", SqlHelpers.toMillis(caseResponse.closedOn()));
            caseValues.put("is_escalated", caseResponse.isEscalated());
            caseValues.put(
                    "has_comments_unread_by_owner",
                    caseResponse.hasCommentsUnreadByOwner());
            caseValues.put(
                    "has_self_service_comments",
                    caseResponse.hasSelfServiceComments());
            caseValues.put("owner_id", caseResponse.ownerId());
            caseValues.put("created_on", SqlHelpers.toMillis(caseResponse.createdOn()));
            caseValues.put("created_by", caseResponse.createdBy());
            caseValues.put(
                    "last_modified_on",
                    SqlHelpers.toMillis(caseResponse.lastModifiedOn()));
            caseValues.put("last_modified_by", caseResponse.lastModifiedBy());
            caseValues.put(
                    "last_viewed_on",
                    SqlHelpers.toMillis(caseResponse.lastViewedOn()));
            caseValues.put(
                    "last_referenced_on",
                    SqlHelpers.toMillis(caseResponse.lastReferencedOn()));
            caseValues.put(
                    "creator_full_photo_url",
                    caseResponse.creatorFullPhotoUrl());
            caseValues.put(
                    "creator_small_photo_url",
                    caseResponse.creatorSmallPhotoUrl());
            caseValues.put("creator_name", caseResponse.creatorName());
            // The case row is written before the custom fields, whose case_id_fk column references
            // CaseRecord.id in the CaseCustomField schema.
            SqlUtils.insertOrUpdate(
                    database,
                    "CaseRecord",
                    caseValues,
                    SqlUtils.placeholder("id"),
                    caseId);
            // Each entry is matched on case_id_fk and key, the table's composite primary key, so
            // one row is kept per field name for this case. Fields that are no longer in the map
            // are not touched by this loop.
            for (Map.Entry<String, String> entry : caseResponse.customFields().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ContentValues customValues = new ContentValues();
                customValues.put("case_id_fk", caseId);
                customValues.put("key", key);
                customValues.put("value", value);
                SqlUtils.insertOrUpdate(
                        database,
                        "CaseCustomField",
                        customValues,
                        SqlUtils.placeholder("case_id_fk")
                                + " AND "
                                + SqlUtils.placeholder("key"),
                        caseId,
                        key);
            }
        }
    }

    /**
     * Loads one cached case together with its custom fields. It throws EmptyResultException when
     * no CaseRecord row matches, even if custom field rows exist for that id.
     */
    public static final class CaseReader implements ReadTransaction.Operation {
        public final String caseId;

        public CaseReader(CaseDetailKey request) {
            caseId = request.caseId;
        }

        @Override
        public Object apply(SQLiteDatabase database) throws Throwable {
            String caseQuery = "SELECT * FROM CaseRecord WHERE " + SqlUtils.placeholder("id") + ";";

            String customFieldQuery =
                    "SELECT * FROM CaseCustomField WHERE " + SqlUtils.placeholder("case_id_fk") + ";";
            // A HashMap keeps one value per key; the primary key on (case_id_fk, key) already
            // rules out duplicates within one case.
            HashMap<String, String> customFields = new HashMap<>();
            try (Cursor cursor = SqlUtils.rawQuery(database, customFieldQuery, caseId)) {
                while (cursor.moveToNext()) {
                    customFields.put(
                            cursor.getString(cursor.getColumnIndex("key")),
                            cursor.getString(cursor.getColumnIndex("value")));
                }
            }

            // Only the first row is read; the id match on CaseRecord is expected to give at most
            // one row.
            CaseDetail record = null;
            try (Cursor cursor = SqlUtils.rawQuery(database, caseQuery, caseId)) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    record = readCase(cursor, caseId, customFields);
                }
            }
            if (record == null) {
                throw new EmptyResultException();
            }
            return record;
        }
    }

    /**
     * Writes the summary fields of a list of cases, one row per record keyed by its id.
     */
    public static final class CaseRecordListWriter implements WriteTransaction.Operation {
        public final List<CaseRecordResponse> records;

        public CaseRecordListWriter(List<CaseRecordResponse> records) {
            this.records = records;
        }

        @Override
        public void apply(SQLiteDatabase database) {
            for (CaseRecordResponse record : records) {
                ContentValues values = new ContentValues();
                values.put("id", record.getId());
                values.put("case_number", record.caseNumber());
                values.put("subject", record.subject());
                values.put("created_on", SqlHelpers.toMillis(record.createdOn()));
                values.put(
                        "last_modified_on",
                        SqlHelpers.toMillis(record.lastModifiedOn()));
                // Stored negated; readCaseRecord negates it again on read.
                values.put("is_read", !record.isRead());
                values.put("is_hidden", record.isHidden());
                CaseBodyResponse body = record.body();
                // When there is no body, the body and created_by columns are left out of the
                // values.
                if (body != null) {
                    // The cast assumes that a non-null body is a CaseFeedBody.
                    CaseFeedBody feedBody = (CaseFeedBody) body;
                    values.put("body", feedBody.body);
                    values.put("created_by", feedBody.createdBy);
                }
                // The where clause and its argument use the same id that was put in the values.
                SqlUtils.insertOrUpdate(
                        database,
                        "CaseRecord",
                        values,
                        SqlUtils.placeholder("id"),
                        record.getId());
            }
        }
    }

    /**
     * Stores one feed page for a case within a community: the page row first, then for each
     * element its actor, if it has one, and the element itself.
     */
    public static final class CaseFeedWriter implements WriteTransaction.Operation {
        public final String caseId;
        public final String communityId;
        public final FeedPage feed;

        public CaseFeedWriter(CaseFeedKey request, FeedPage feed) {
            caseId = request.caseId;
            communityId = request.communityId;
            this.feed = feed;
        }

        @Override
        public void apply(SQLiteDatabase database) {
            ContentValues values = new ContentValues();
            values.put("case_id_fk", caseId);
            values.put("community_id_fk", communityId);
            values.put("current_page_url", feed.currentPageUrl());
            values.put("next_page_url", feed.nextPageUrl());
            values.put("updates_url", feed.updatesUrl());
            // The match is on both case_id_fk and community_id_fk, the CaseFeed primary key, so
            // each community keeps its own page row for the same case.
            SqlUtils.insertOrUpdate(
                    database,
                    "CaseFeed",
                    values,
                    SqlUtils.placeholder("case_id_fk")
                            + " AND "
                            + SqlUtils.placeholder("community_id_fk"),
                    caseId, communityId);
            for (FeedPage.FeedElement element : feed.getElements()) {
                // The actor is written before its element so that the Actor row named by the
                // element's actor_id_fk is in place by the time the element is stored.
                if (element.actor() != null) {
                    FeedPage.Person actor = element.actor();
                    ContentValues actorValues = new ContentValues();
                    actorValues.put("id", actor.getId());
                    actorValues.put("type", actor.type());
                    actorValues.put("title", actor.getTitle());
                    actorValues.put("company_name", actor.companyName());
                    actorValues.put("display_name", actor.getDisplayName());
                    actorValues.put("first_name", actor.firstName());
                    actorValues.put("last_name", actor.lastName());
                    actorValues.put("is_active", actor.isActive());
                    actorValues.put("is_in_this_community", actor.isInThisCommunity());
                    // Without a photo the photo_* columns are not set, and readPhoto then reads
                    // whatever those columns hold.
                    if (actor.photo() != null) {
                        actorValues.put("photo_url", actor.photo().getUrl());
                        actorValues.put(
                                "photo_large_url",
                                actor.photo().largeUrl());
                        actorValues.put(
                                "photo_small_url",
                                actor.photo().smallUrl());
                        actorValues.put(
                                "photo_full_email_url",
                                actor.photo().fullEmailUrl());
                        actorValues.put(
                                "photo_standard_email_url",
                                actor.photo().standardEmailUrl());
                        actorValues.put(
                                "photo_version_id",
                                actor.photo().versionId());
                    }
                    SqlUtils.insertOrUpdate(
                            database,
                            "Actor",
                            actorValues,
                            SqlUtils.placeholder("id"),
                            actor.getId());
                }

                // Element rows are matched on case, community and element id, the three columns of
                // the CaseFeedElement primary key.
                ContentValues values1 = new ContentValues();
                values1.put("case_id_fk", caseId);
                values1.put("community_id_fk", communityId);
                // actor_id_fk is set only when there is an actor; an element stored without it is
                // not matched by CaseFeedReader's join.
                if (element.actor() != null) {
                    values1.put("actor_id_fk", element.actor().getId());
                }
                values1.put("id", element.getId());
                values1.put("type", element.type());
                // Without a body, body_text is left unset and is_rich_text is left to the schema
                // default of 0.
                if (element.body() != null) {
                    values1.put("body_text", element.body().getText());
                    values1.put(
                            "is_rich_text",
                            element.body().isRichText());
                }
                values1.put("visibility", element.getVisibility());
                values1.put("url", element.getUrl());
                values1.put("photo_url", element.photoUrl());
                values1.put(
                        "created_on",
                        SqlHelpers.toMillis(element.createdOn()));
                values1.put(
                        "last_modified_on",
                        SqlHelpers.toMillis(element.lastModifiedOn()));
                SqlUtils.insertOrUpdate(
                        database,
                        "CaseFeedElement",
                        values1,
                        SqlUtils.placeholder("case_id_fk")
                                + " AND "
                                + SqlUtils.placeholder("community_id_fk")
                                + " AND "
                                + SqlUtils.placeholder("id"),
                        caseId,
                communityId,
                        element.getId());
            }
        }
    }

    /**
     * Returns a map from case id to its is_hidden flag for every cached case. Unlike the list
     * reader, an empty table gives an empty map, not an exception.
     */
    public static final class HiddenFlagsReader implements ReadTransaction.Operation {
        @Override
        public Object apply(SQLiteDatabase database) throws Throwable {
            HashMap<String, Boolean> hiddenFlags = new HashMap<>();
            String query = AppHelpers.appendTwo(
                    new StringBuilder("SELECT "),
                    SqlUtils.joinColumns("id", "is_hidden"),
                    " FROM CaseRecord;");
            try (Cursor cursor = SqlUtils.rawQuery(database, query)) {
                while (cursor.moveToNext()) {
                    hiddenFlags.put(
                            cursor.getString(cursor.getColumnIndex("id")),
                            SqlHelpers.getBoolean(cursor, "is_hidden"));
                }
            }
            // Ids are unique in CaseRecord, so each case contributes exactly one map entry.
            return hiddenFlags;
        }
    }

    /**
     * Sets only the is_hidden column of the case row with the given id, leaving every other column
     * out of the values.
     */
    public static final class CaseHiddenWriter implements WriteTransaction.Operation {
        public final String caseId;
        public final boolean hidden;

        public CaseHiddenWriter(String caseId, boolean hidden) {
            this.caseId = caseId;
            this.hidden = hidden;
        }

        @Override
        public void apply(SQLiteDatabase database) {
            ContentValues values = new ContentValues();
            values.put("is_hidden", hidden);
            SqlUtils.insertOrUpdate(
                    database,
                    "CaseRecord",
                    values,
                    SqlUtils.placeholder("id"),
                    caseId);
        }
    }

    /**
     * Returns a map from case id to its last_read_on date; no rows give an empty map rather than
     * an exception.
     */
    public static final class LastReadReader implements ReadTransaction.Operation {
        @Override
        public Object apply(SQLiteDatabase database) throws Throwable {
            HashMap<String, Date> lastReadTimes = new HashMap<>();
            String query = AppHelpers.appendTwo(
                    new StringBuilder("SELECT "),
                    SqlUtils.joinColumns("id", "last_read_on"),
                    " FROM CaseRecord;");
            try (Cursor cursor = SqlUtils.rawQuery(database, query)) {
                while (cursor.moveToNext()) {
                    // The date passes through SqlHelpers.getDate, the counterpart of the toMillis
                    // call in LastReadWriter.
                    Date lastReadOn =
                            SqlHelpers.getDate(cursor, "last_read_on");
                    lastReadTimes.put(
                            cursor.getString(cursor.getColumnIndex("id")),
                            lastReadOn);
                }
            }
            return lastReadTimes;
        }
    }

    /**
     * Writes only the last_read_on column of one case row, converting the Date with
     * SqlHelpers.toMillis.
     */
    public static final class LastReadWriter implements WriteTransaction.Operation {
        public final String caseId;
        public final Date lastRead;

        public LastReadWriter(String caseId, Date lastRead) {
            this.caseId = caseId;
            this.lastRead = lastRead;
        }

        @Override
        public void apply(SQLiteDatabase database) {
            ContentValues values = new ContentValues();
            values.put("last_read_on", SqlHelpers.toMillis(lastRead));
            SqlUtils.insertOrUpdate(
                    database,
                    "CaseRecord",
                    values,
                    SqlUtils.placeholder("id"),
                    caseId);
        }
    }
}
