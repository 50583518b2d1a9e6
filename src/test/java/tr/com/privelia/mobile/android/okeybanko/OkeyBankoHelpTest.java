/*
 * Opens the rules screen from the intent the menu's help button starts, then checks the fonts of
 * every section header and body text, link movement on the two reference texts, and the
 * ENTER_RULES analytics event.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules screen opened from the menu: sections in the bundled fonts, clickable links, the
 * ENTER_RULES event.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoHelpTest {

    @Test
    public void rulesShowInBundledFontsWithLinks() {
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        // The screen is built from the menu's own intent, not one made by hand.
        Intent open = OkeyBankoMenuTest.clickAndWait(menu, R.id.btnHelp);
        OkeyBankoHelp help = Robolectric.buildActivity(OkeyBankoHelp.class, open).setup().get();

        int[] headers = {R.id.textViewHeaderGame, R.id.textViewHeaderDistribution, R.id.textViewHeaderGamePlay,
                R.id.textViewHeaderObjective, R.id.textViewHeaderScoring, R.id.textViewHeaderReferences};
        int[] texts = {R.id.textViewContentGame, R.id.textViewContentDistribution, R.id.textViewContentGamePlay,
                R.id.textViewContentObjective1, R.id.textViewContentObjective2, R.id.textViewContentObjective3,
                R.id.textViewContentScoring, R.id.textViewContentReferences1, R.id.textViewContentReferences2};
        for (int id : headers) {
            assertFont(help, id, "fonts/myriad_pro_bold.otf");
        }
        for (int id : texts) {
            assertFont(help, id, "fonts/myriad_pro_regular.otf");
        }
        // Only the two reference texts are expected to carry links.
        for (int id : new int[]{R.id.textViewContentReferences1, R.id.textViewContentReferences2}) {
            assertTrue(((TextView) help.findViewById(id)).getMovementMethod() instanceof LinkMovementMethod);
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("ENTER_RULES")));
    }

    private static void assertFont(OkeyBankoHelp help, int id, String asset) {
        // Fails on empty text, then compares the typeface's family name, as Robolectric's shadow
        // reports it, with the font asset path.
        TextView view = help.findViewById(id);
        assertTrue(view.getText().length() > 0);
        assertEquals(asset, shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
    }
}
