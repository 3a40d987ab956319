// Stand-in for the Salesforce Knowledge SDK core (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core.internal.http.response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The article-detail response: summary fields, dates, two metadata blocks and the typed fields. */
public class a_2 {
    String id;
    String urlName;
    String title;
    String url;
    String summary;
    String articleNumber;
    int viewCount;
    double viewScore;
    Date lastPublishedDate;
    String subtitle;
    int versionNumber;
    Date createdDate;
    Date lastModifiedDate;
    Meta createdBy;
    Meta lastModifiedBy;
    List<Field> layoutItems = new ArrayList<>();

    public String g() { return id; }
    public String c() { return urlName; }
    public String m() { return title; }
    public String l() { return url; }
    public String n() { return summary; }
    public String o() { return articleNumber; }
    public int a() { return viewCount; }
    public double b() { return viewScore; }
    public Date j() { return lastPublishedDate; }
    public String d() { return subtitle; }
    public int p() { return versionNumber; }
    public Date f() { return createdDate; }
    public Date i() { return lastModifiedDate; }
    public Meta e() { return createdBy; }
    public Meta h() { return lastModifiedBy; }
    public List<Field> k() { return layoutItems; }

    /** One typed field of the article: label, name, type ("TEXT", "RICH_TEXT_AREA", ...) and value. */
    public static class Field {
        String label;
        String name;
        String type;
        String value;

        public String a() { return label; }
        public String b() { return name; }
        public String c() { return type; }
        public String d() { return value; }
    }

    /** A user reference of the article: id, name, email, photo and profile URL. */
    public static class Meta {
        String id;
        String name;
        String email;
        String photoUrl;
        String url;

        public String a() { return email; }
        public String b() { return id; }
        public String c() { return url; }
        public String d() { return name; }
        public String e() { return photoUrl; }
    }
}
