/*
 * Converts a feed response into a FeedPage, mapping each element in order through toElement, which
 * FeedElementMapper also uses for a single posted element. toElement and toPerson copy fields one
 * to one and keep null where body, actor or photo is absent.
 */
package interceptor;

import java.util.ArrayList;

import core.functional.Function2;
import model.FeedPage;
import response.CaseFeedResponse;

public final class FeedPageMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        CaseFeedResponse response = (CaseFeedResponse) o;
        // getElements() must be non-null; the list is sized to it since each element yields
        // exactly one entry.
        ArrayList<FeedPage.FeedElement> elements = new ArrayList<>(response.getElements().size());
        for (CaseFeedResponse.Element element : response.getElements()) {
            elements.add(toElement(element));
        }
        // The page addresses are passed through unchanged, so the caller follows nextPageUrl for
        // the next page.
        return new FeedPage(response.currentPageUrl, response.nextPageUrl, elements, response.updatesUrl);
    }

    /** An element without a body or an actor keeps null there; the store then leaves those columns out. */
    static FeedPage.FeedElement toElement(CaseFeedResponse.Element element) {
        FeedPage.RichTextBody body = element.body == null ? null
                : new FeedPage.RichTextBody(element.body.text, element.body.isRichText);
        return new FeedPage.FeedElement(element.id, element.type, body, toPerson(element.actor),
                element.visibility, element.photoUrl, element.url, element.createdDate, element.modifiedDate);
    }

    private static FeedPage.Person toPerson(CaseFeedResponse.Actor actor) {
        if (actor == null) {
            return null;
        }
        CaseFeedResponse.Photo p = actor.photo;
        // A person without a photo keeps a null photo rather than one with empty addresses.
        FeedPage.Photo photo = p == null ? null : new FeedPage.Photo(p.fullEmailPhotoUrl, p.largePhotoUrl,
                p.photoVersionId, p.smallPhotoUrl, p.standardEmailPhotoUrl, p.url);
        return new FeedPage.Person(actor.id, actor.firstName, actor.lastName, actor.displayName, actor.title,
                actor.companyName, photo, actor.type, actor.isActive, actor.isInThisCommunity);
    }
}
