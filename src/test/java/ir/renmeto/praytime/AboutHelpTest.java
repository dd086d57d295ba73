/*
 * Checks that About and Help, opened from Main's menu, show every entry of their string array,
 * each preceded by two newlines, in textView1. The counts pin how many entries each array holds.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutHelpTest extends AppTestBase {
	private String shown(int item, Class<? extends Activity> screen) {
		Main main = startMain();
		shadowOf(main).clickMenuItem(item);
		// The started intent is only recorded, so the screen is built from it here to read its
		// text.
		Activity opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
		return text(opened.getWindow().getDecorView(), R.id.textView1);
	}

	private String entries(int array) {
		StringBuilder text = new StringBuilder();
		for (String entry : app.getResources().getStringArray(array)) {
			text.append("\n\n").append(entry);
		}
		return text.toString();
	}

	@Test
	public void aboutShowsItsEntries() {
		assertEquals(entries(R.array.about_text), shown(R.id.item3, About.class));
		assertEquals(2, app.getResources().getStringArray(R.array.about_text).length);
	}

	@Test
	public void helpShowsItsEntries() {
		assertEquals(entries(R.array.help_text), shown(R.id.item4, Help.class));
		assertEquals(6, app.getResources().getStringArray(R.array.help_text).length);
	}
}
