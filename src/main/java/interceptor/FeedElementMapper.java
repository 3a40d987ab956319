package interceptor;

import core.functional.Function2;
import response.CaseFeedResponse;

public final class FeedElementMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        // A posted comment comes back as the feed element it became.
        return FeedPageMapper.toElement((CaseFeedResponse.Element) o);
    }
}
