// The backend stand-in's part for help, feedback, links and sync: the help centre's knowledge base (the
// community's REST support API under /community/), e-mails' tracked links (/ls/click), promoter scores,
// staff roles and test pushes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Help and feedback, links, and the user's roles. */
final class HelpPart extends Part {
    private static final String SUPPORT = "community/services/data/v44.0/support/";

    HelpPart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
        if (call.is("GET users/#/roles")) {
            JsonObject user = get("users", call.id(1));
            List<JsonObject> roles = new ArrayList<>();
            for (JsonElement role : user != null && user.has("roles") ? user.getAsJsonArray("roles") : new JsonArray()) {
                roles.add(obj("id", role.getAsString()));
            }
            return ok(array(roles));
        }
        if (call.is("GET net_promoter_scores")) {
            JsonObject result = get("net_promoter_questions", "default").deepCopy();
            result.remove("code");
            for (JsonObject score : all("net_promoter_scores")) {
                if (num(score, "user_id") == me && score.has("score")) {
                    result.add("last_score", obj("score", num(score, "score"), "created_at", text(score, "created_at")));
                }
            }
            return ok(result);
        }
        if (call.is("POST net_promoter_scores")) {
            JsonObject score = obj("user_id", me, "type", call.q("type"), "shared", Boolean.parseBoolean(call.q("shared")),
                    "comment", call.q("comment"), "created_at", now());
            if (call.q("score") != null) {
                score.addProperty("score", Integer.parseInt(call.q("score")));
            }
            return new Answer(201, gson.toJson(add("net_promoter_scores", score)), null);
        }
        if (call.is("POST push_notifications")) {
            JsonArray notifications = call.json().getAsJsonArray("notifications");
            for (JsonElement notification : notifications) {
                if (get("users", num(notification.getAsJsonObject(), "user_id")) == null) {
                    return error(422, "unknown_user", "No user " + num(notification.getAsJsonObject(), "user_id"));
                }
            }
            for (JsonElement notification : notifications) {
                JsonObject sent = notification.getAsJsonObject().deepCopy();
                sent.addProperty("created_at", now());
                add("push_notifications", sent);
            }
            return new Answer(204, "", null);
        }
        return null;
    }

    /** The calls outside the REST API: the community's knowledge base and e-mails' tracked links; null for the others. */
    Answer site(Call call) {
        if (call.is("GET ls/click")) {
            JsonObject link = get("email_links", call.q("upn"));
            return link == null ? error(404, "not_found", "No such link") : new Answer(302, text(link, "url"), null);
        }
        String path = String.join("/", call.path) + "/";
        if (!path.startsWith(SUPPORT) || !call.method.equals("GET")) {
            return null;
        }
        String[] route = path.substring(SUPPORT.length()).split("/");
        // The sObjectName query parameter is neither read nor required here, unlike the knowledge
        // REST API it imitates, which requires it for this call; every group is answered with
        // KnowledgeArticleVersion as its usage.
        if (route[0].equals("dataCategoryGroups") && route.length == 1) {
            JsonArray groups = new JsonArray();
            for (String group : groups()) {
                JsonObject json = obj("name", group, "label", group, "objectUsage", "KnowledgeArticleVersion");
                json.add("topCategories", children(group, null));
                groups.add(json);
            }
            return ok(obj("categoryGroups", groups));
        }
        if (route[0].equals("dataCategoryGroups") && route.length == 4 && route[2].equals("dataCategories")) {
            JsonObject category = get("knowledge_categories", route[3]);
            return category == null || !route[1].equals(text(category, "group")) ? knowledgeError(404, "NOT_FOUND", "No data category " + route[3])
                    : ok(category(category));
        }
        if (route[0].equals("knowledgeArticles") && route.length == 2) {
            JsonObject article = get("knowledge_articles", route[1]);
            return article == null ? knowledgeError(404, "NOT_FOUND", "No article " + route[1]) : ok(article(article, true));
        }
        if (route[0].equals("knowledgeArticles")) {
            return articles(call);
        }
        return null;
    }

    /** A page of the articles in a category (and those below it) or that hold every searched word. */
    private Answer articles(Call call) {
        String query = call.q("q");
        if (query != null && query.trim().length() < 2) {
            return knowledgeError(400, "INVALID_SEARCH", "Search term must be at least 2 characters");
        }
        String category = null;
        if (call.q("categories") != null) {
            for (java.util.Map.Entry<String, JsonElement> entry : JsonParser.parseString(call.q("categories")).getAsJsonObject().entrySet()) {
                category = entry.getValue().getAsString();
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : all("knowledge_articles")) {
            String text = (text(article, "title") + " " + text(article, "summary") + " " + text(article, "answer")).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                matches &= text.contains(word);
            }
            if (matches && (category == null || inCategory(article, category))) {
                found.add(article(article, false));
            }
        }
        // The page size has no upper bound here, unlike the knowledge REST API, which accepts 1 to
        // 100. A size above 100 returns that many articles here, where the real API would refuse
        // it.
        int size = call.q("pageSize") == null ? 20 : Integer.parseInt(call.q("pageSize"));
        int number = call.q("pageNumber") == null ? 1 : Integer.parseInt(call.q("pageNumber"));
        List<JsonObject> page = found.subList(Math.min((number - 1) * size, found.size()), Math.min(number * size, found.size()));
        String next = number * size < found.size() ? "/" + SUPPORT + "knowledgeArticles?pageSize=" + size + "&pageNumber=" + (number + 1) : null;
        return ok(obj("articles", array(page), "currentPageUrl", null, "nextPageUrl", next));
    }

    private boolean inCategory(JsonObject article, String name) {
        for (JsonElement own : article.getAsJsonArray("categories")) {
            for (JsonObject category = get("knowledge_categories", own.getAsString()); category != null;
                 category = get("knowledge_categories", String.valueOf(text(category, "parent")))) {
                if (text(category, "code").equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<String> groups() {
        List<String> groups = new ArrayList<>();
        for (JsonObject category : all("knowledge_categories")) {
            if (!groups.contains(text(category, "group"))) {
                groups.add(text(category, "group"));
            }
        }
        return groups;
    }

    private JsonArray children(String group, String parent) {
        JsonArray children = new JsonArray();
        for (JsonObject category : all("knowledge_categories")) {
            if (group.equals(text(category, "group")) && java.util.Objects.equals(parent, text(category, "parent"))) {
                children.add(category(category));
            }
        }
        return children;
    }

    private JsonObject category(JsonObject category) {
        JsonObject json = obj("name", text(category, "code"), "label", text(category, "label"), "url", null);
        json.add("childCategories", children(text(category, "group"), text(category, "code")));
        return json;
    }

    /** An article: its summary, and when whole its answer as a rich text layout item. */
    private static JsonObject article(JsonObject article, boolean whole) {
        JsonObject json = obj("id", text(article, "code"), "title", text(article, "title"), "summary", text(article, "summary"),
                "urlName", text(article, "code"), "lastPublishedDate", text(article, "published"));
        if (whole) {
            json.add("layoutItems", array(List.of(obj("label", "Answer", "name", "Answer__c", "type", "RICH_TEXT_AREA", "value", text(article, "answer")))));
        }
        return json;
    }

    /** The knowledge REST API's error answer: a list of error entries. */
    private static Answer knowledgeError(int status, String code, String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("errorCode", code, "message", message));
        return new Answer(status, errors.toString(), null);
    }
}
