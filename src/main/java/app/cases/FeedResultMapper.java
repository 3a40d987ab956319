/*
 * Final stage of the last-read step. Given the map read from the cache, keyed by case id, it
 * passes each case to the owning CaseDateMapper's applyFeedDate with its date or
 * Dates.DEFAULT_DATE, calls update, and returns the same list in a finished task.
 */
package app.cases;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import constants.Dates;
import core.functional.Function2;
import model.CaseRecord;
import app.task2.TaskCompletionSource2;

public final class FeedResultMapper implements Function2
	{
		public final CaseListRequest.CaseDateMapper owner;

		public final List feeds;

		public FeedResultMapper(CaseListRequest.CaseDateMapper owner, List feeds) {
			this.owner = owner;
			this.feeds = feeds;
		}


		/**
		 * Applies the last-read date of each case, or the default date when the map has none.
		 */
		@Override
		public final Object apply(Object o) {
			Map map = (Map) o;
			List list = feeds;
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext()) {
					// An empty list returns at once, unchanged.
					return TaskCompletionSource2.forResult(list);
				}

				CaseRecord c = (CaseRecord) iterator.next();
				String id = c.getId();
				if (map.containsKey(id)) {
					owner.applyFeedDate(c, (Date) map.get(id));
					c.update();
				} else {
					owner.applyFeedDate(c, Dates.DEFAULT_DATE);
					c.update();
				}
			} while (true);
		}
	}
