/*
 * Fills FlavorKeywordDetector's alias map directly and checks the matches findFlavorMatches
 * reports for one sentence.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import com.soltator.databasemanager.othermodels.FlavorGroup;

import org.junit.Test;

import java.util.List;

public class FlavorKeywordDetectorTest {
	@Test
	public void takesTheLongestAliasAndReportsItsOffsets() {
		FlavorKeywordDetector detector = new FlavorKeywordDetector();
		detector.aliasToGroup.put("berry", FlavorGroup.black_fruit);
		detector.aliasToGroup.put("red berry", FlavorGroup.red_fruit);
		detector.aliasToGroup.put("oak", FlavorGroup.oak);

		// "Red berry" matches the lower-case alias, so matching ignores case. The longer alias
		// wins, so no black_fruit match is reported for the "berry" inside it. Offsets are
		// start-inclusive and end-exclusive: "Red berry" is 0 to 9 and "oak" is 14 to 17.
		List matches = detector.findFlavorMatches("Red berry and oak");

		assertEquals(2, matches.size());
		// The method returns a raw List, hence the casts.
		FlavorKeywordDetector.FlavorMatch first = (FlavorKeywordDetector.FlavorMatch) matches.get(0);
		assertEquals(FlavorGroup.red_fruit, first.flavorGroup);
		assertEquals(0, first.start);
		assertEquals(9, first.end);
		FlavorKeywordDetector.FlavorMatch second = (FlavorKeywordDetector.FlavorMatch) matches.get(1);
		assertEquals(FlavorGroup.oak, second.flavorGroup);
		assertEquals(14, second.start);
		assertEquals(17, second.end);
	}
}
