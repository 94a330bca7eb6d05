/*
 * Builds the album header view from the application context, sets its introduction text and clicks
 * its toggle, checking the shown text and the toggle label after each step. repeat builds long
 * uniform strings, so each page boundary shows up as a change of letter.
 */
package com.elvilio.musiclibrary.view.header;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandAlbumDetailHeaderViewTest {

    /**
     * Returns c repeated count times; a count of zero or less gives an empty string.
     */
    private static String repeat(char c, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(c);
        }
        return text.toString();
    }

    /**
     * An album's introduction shows its first 20 characters; the toggle expands it to pages of 400
     * characters, goes page by page and collapses after the last page.
     */
    @Test
    public void introductionExpandsPageByPageThenCollapses() {
        ExpandAlbumDetailHeaderView header = new ExpandAlbumDetailHeaderView(RuntimeEnvironment.getApplication());
        TextView text = (TextView) header.findViewById(R.id.expandable_text);
        TextView toggle = (TextView) header.findViewById(R.id.expand_collapse);
        // 500 characters: the preview shows the first 20 'a' with "...", page one is 400 'a', and
        // page two is the remaining 100 'b'.
        header.setDescriptionText(repeat('a', 400) + repeat('b', 100));

        assertEquals(repeat('a', 20) + "...", text.getText().toString());
        assertEquals("Show more", toggle.getText().toString());
        toggle.performClick();
        assertEquals(repeat('a', 400), text.getText().toString());
        assertEquals("Next page", toggle.getText().toString());
        toggle.performClick();
        assertEquals(repeat('b', 100), text.getText().toString());
        assertEquals("Show less", toggle.getText().toString());
        // A click on the last page goes back to the collapsed 20-character preview.
        toggle.performClick();
        assertEquals(repeat('a', 20) + "...", text.getText().toString());
    }

    @Test
    public void aShortIntroductionHasNoToggle() {
        ExpandAlbumDetailHeaderView header = new ExpandAlbumDetailHeaderView(RuntimeEnvironment.getApplication());
        // Five characters are shown whole, and the toggle is hidden rather than just left empty.
        header.setDescriptionText("Short");
        assertEquals("Short", ((TextView) header.findViewById(R.id.expandable_text)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.expand_collapse).getVisibility());
    }
}
