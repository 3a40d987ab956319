package app.cases;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.functional.Function2;
import model.CaseSummary;
import app.task2.TaskCompletionSource2;

/**
 * Receives a map from case id to the cached hidden flag, and the case list to apply it to.
 */
public final class CaseIdMapper implements Function2
	{
		public final CaseListRequest.CaseListMapper owner;

		public final List cases;

		public CaseIdMapper(CaseListRequest.CaseListMapper owner, List cases) {
			this.owner = owner;
			this.cases = cases;
		}


		/**
		 * Gives each case the hidden flag cached for its id; a case missing from the map keeps its
		 * own flag. The order of the list is kept.
		 */
		@Override
		public final Object apply(Object o) {
			Map map = (Map) o;
			ArrayList<CaseSummary> result = new ArrayList<>(cases.size());
			for (Object item : cases) {
				CaseSummary c = (CaseSummary) item;
				Object hidden = map.get(c.id);
				if (hidden instanceof Boolean && (Boolean) hidden != c.hidden) {
					c = new CaseSummary(c.subject, c.id, c.caseNumber, c.createdOn, c.lastModifiedOn,
							c.read, (Boolean) hidden, c.latestFeed);
				}
				result.add(c);
			}
			return TaskCompletionSource2.forResult(result);
		}
	}
