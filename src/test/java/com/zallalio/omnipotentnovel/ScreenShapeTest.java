/*
 * Checks that the first FirstPageSelection launch shows the screen-choice bar, and that tapping
 * the square button stores "SQU" under ShapeType, starts the pager and finishes. A second launch,
 * which reads the choice saved by the first, goes straight to the pager.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageSelection;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first launch asks square or round, stores the choice and opens the pager. */
public class ScreenShapeTest extends AppTestBase {
    @Test
    public void firstLaunchAsksThenLaterLaunchesGoStraightOn() {
        FirstPageSelection first = Robolectric.buildActivity(FirstPageSelection.class).setup().get();
        assertTrue(texts(first.getSupportActionBar().getCustomView()).contains("屏幕选择"));
        first.findViewById(R.id.FirstChoosePageSqu_button).performClick();
        assertEquals(FirstPageViewPaper.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals("SQU", app().getSharedPreferences("config", Context.MODE_PRIVATE).getString("ShapeType", null));

        // Uses the ShapeType value stored in the part above, so the two launches must stay in this
        // order.
        FirstPageSelection second = Robolectric.buildActivity(FirstPageSelection.class).setup().get();
        assertEquals(FirstPageViewPaper.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
