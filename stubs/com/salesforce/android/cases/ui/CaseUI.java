// Stand-in for the Salesforce Case UI SDK (com.salesforce.service:case-ui), not served by any registry.
package com.salesforce.android.cases.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import records.CaseRecord;

/**
 * Entry point of the case UI: one instance per process, configured with a request before its
 * client is asked for. A session still open from an earlier request is held in activeSession.
 * The cases its form has sent are kept on the device, newest first, for the case list.
 */
public final class CaseUI {
    public static CaseUI instance;

    public final Context context;
    public CaseUIConfiguration request;
    public Closeable activeSession;

    public CaseUI(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The client that opens the case form; fails when no request was configured. */
    public Task2<CaseUIClient> uiClient() {
        if (request == null) {
            return TaskCompletionSource2.forException(new IllegalStateException("CaseUI has no configuration."));
        }
        return TaskCompletionSource2.forResult(new CaseUIClient(this, request));
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("salesforce_cases", Context.MODE_PRIVATE);
    }

    /** Keeps a case the form sent: a new case with the form's subject, sent now. */
    public void addSentCase(String subject) {
        try {
            JSONArray cases = new JSONArray(store().getString("cases", "[]"));
            JSONArray updated = new JSONArray().put(new JSONObject().put("id", UUID.randomUUID().toString())
                    .put("subject", subject == null ? "" : subject).put("status", "New")
                    .put("sent", System.currentTimeMillis()));
            for (int i = 0; i < cases.length(); i++) {
                updated.put(cases.get(i));
            }
            store().edit().putString("cases", updated.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cases the form has sent, newest first. */
    public List<CaseRecord> sentCases() {
        List<CaseRecord> records = new ArrayList<>();
        try {
            JSONArray cases = new JSONArray(store().getString("cases", "[]"));
            for (int i = 0; i < cases.length(); i++) {
                JSONObject c = cases.getJSONObject(i);
                records.add(new CaseRecord(c.getString("id"), c.getString("subject"), c.getString("status"), c.getLong("sent")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return records;
    }
}
