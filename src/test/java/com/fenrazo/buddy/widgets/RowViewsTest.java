/*
 * Under Robolectric, builds each header and row view with the application from StandIn.app() and
 * asserts that every getter for its inner views returns non-null right after construction, so each
 * view must have its layout inflated and its children found by the end of its constructor.
 */
package com.fenrazo.buddy.widgets;

import static com.fenrazo.buddy.StandIn.app;
import static org.junit.Assert.assertNotNull;

import com.fenrazo.buddy.headers.BottomView;
import com.fenrazo.buddy.headers.TopHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowViewsTest {

	@Test
	public void rowAndHeaderViewsInflateTheirLayouts() {
		TopHeaderView header = new TopHeaderView(app());
		assertNotNull(header.getTopHeaderLayout());
		// The date text must also have a typeface set, not just be found.
		assertNotNull(header.getDateTextView().getTypeface());
		assertNotNull(new BottomView(app()).getBottomLayout());
		FollowerListItem follower = new FollowerListItem(app());
		assertNotNull(follower.getMainLayout());
		assertNotNull(follower.getFollowerName());
		Followslist follows = new Followslist(app());
		assertNotNull(follows.getMainlayout());
		assertNotNull(follows.getName());
		assertNotNull(follows.getaddress());
		assertNotNull(follows.getCheckBox());
		MealListItem meal = new MealListItem(app());
		assertNotNull(meal.getMainLayout());
		assertNotNull(meal.getMealType());
		assertNotNull(meal.getMealDescription());
	}
}
