/*
 * Builds the game-rules help screen by inflating a fixed layout and binding its header and content
 * text views. The two reference views are then made to respond to link taps, and all views get
 * custom typefaces loaded from assets. An analytics event is reported on each creation. initViews
 * must run before setMovement and setFonts, because both dereference the view fields that only
 * initViews assigns.
 */
package tr.com.privelia.mobile.android.okeybanko;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import tr.com.privelia.mobile.android.okeybanko.helper.AnalyticsHelper;
import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents;
import tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper;

public class OkeyBankoHelp extends Activity {

    /**************************************** VIEW ELEMENTS *******************************************/
    private TextView textViewHeaderGame, textViewContentGame;
    /**
     * Views come in header/content pairs, one pair per rules section, and setFonts styles headers
     * and contents differently.
     */
    private TextView textViewHeaderDistribution, textViewContentDistribution;
    private TextView textViewHeaderGamePlay, textViewContentGamePlay;
    /**
     * The objective section is split across three content views instead of one.
     */
    private TextView textViewHeaderObjective, textViewContentObjective1, textViewContentObjective2, textViewContentObjective3;
    private TextView textViewHeaderScoring, textViewContentScoring;
    /**
     * The two reference content views are the only ones given link handling in setMovement.
     */
    private TextView textViewHeaderReferences, textViewContentReferences1, textViewContentReferences2;

    /**
     * Both faces are created once in setFonts and shared by every view, instead of one instance
     * per view.
     */
    private Typeface faceRegular, faceBold;
    /**********************************************************************************************/


    /*********************************************************************************************
     *                                  - ON-CREATE EVENT -
     *********************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, otherwise findViewById has no view hierarchy
        // to search and every field would be null.
        setContentView(R.layout.okeybanko_help);

        // Order matters: setMovement and setFonts use the fields that initViews fills, so moving
        // either call above it would throw a NullPointerException.
        initViews();
        setMovement();
        setFonts();

        // This runs on every onCreate, so the activity being recreated reports the rules-entry
        // event again.
        AnalyticsHelper.Companion.reportEvent(
                AnalyticsEvents.ENTER_RULES,
                AnalyticsHelper.Companion.getInstance(this));
    }

    /*********************************************************************************************
     *                                  - INIT COMPONENTS -
     * initViews: TextView'lar init edilir.
     *********************************************************************************************/
    private void initViews() {
        // Each id must exist in okeybanko_help; a missing id leaves its field null, and the
        // failure only shows later when setMovement or setFonts touches that view.
        textViewHeaderGame = (TextView) findViewById(R.id.textViewHeaderGame);
        textViewContentGame = (TextView) findViewById(R.id.textViewContentGame);

        textViewHeaderDistribution = (TextView) findViewById(R.id.textViewHeaderDistribution);
        textViewContentDistribution = (TextView) findViewById(R.id.textViewContentDistribution);

        textViewHeaderGamePlay = (TextView) findViewById(R.id.textViewHeaderGamePlay);
        textViewContentGamePlay = (TextView) findViewById(R.id.textViewContentGamePlay);

        textViewHeaderObjective = (TextView) findViewById(R.id.textViewHeaderObjective);
        textViewContentObjective1 = (TextView) findViewById(R.id.textViewContentObjective1);
        textViewContentObjective2 = (TextView) findViewById(R.id.textViewContentObjective2);
        textViewContentObjective3 = (TextView) findViewById(R.id.textViewContentObjective3);

        textViewHeaderScoring = (TextView) findViewById(R.id.textViewHeaderScoring);
        textViewContentScoring = (TextView) findViewById(R.id.textViewContentScoring);

        textViewHeaderReferences = (TextView) findViewById(R.id.textViewHeaderReferences);
        textViewContentReferences1 = (TextView) findViewById(R.id.textViewContentReferences1);
        textViewContentReferences2 = (TextView) findViewById(R.id.textViewContentReferences2);
    }

    /*********************************************************************************************
     *                                  - SET TEXT VIEW MOVEMENT -
     *********************************************************************************************/
    private void setMovement() {
        try {
            // LinkMovementMethod lets links inside the view's text be tapped and followed; one
            // shared instance is used for both views.
            textViewContentReferences1.setMovementMethod(LinkMovementMethod.getInstance());
            textViewContentReferences2.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (ActivityNotFoundException e) {
            // On ActivityNotFoundException the screen still opens: the case is logged and a toast
            // with the movementMethodNotFound string is shown.
            Log.i("OBSS_OKEYBANKO", "ActivityNotFoundException for HELP links");
            GeneralHelper.makeToast(R.string.movementMethodNotFound, OkeyBankoHelp.this);
        }
    }

    /*********************************************************************************************
     *                                  - SET FONTS -
     *********************************************************************************************/
    private void setFonts() {
        // Both faces are read from the activity's assets under the fonts folder; the file names
        // must match the bundled assets exactly.
        faceRegular = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_regular.otf");
        faceBold = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_bold.otf");

        // Every header gets the bold face and every content view the regular one, so a new section
        // should follow the same pairing.
        textViewHeaderGame.setTypeface(faceBold);
        textViewContentGame.setTypeface(faceRegular);

        textViewHeaderDistribution.setTypeface(faceBold);
        textViewContentDistribution.setTypeface(faceRegular);

        textViewHeaderGamePlay.setTypeface(faceBold);
        textViewContentGamePlay.setTypeface(faceRegular);

        textViewHeaderObjective.setTypeface(faceBold);
        textViewContentObjective1.setTypeface(faceRegular);
        textViewContentObjective2.setTypeface(faceRegular);
        textViewContentObjective3.setTypeface(faceRegular);

        textViewHeaderScoring.setTypeface(faceBold);
        textViewContentScoring.setTypeface(faceRegular);

        textViewHeaderReferences.setTypeface(faceBold);
        // The reference views keep the link handling set earlier, since changing the typeface does
        // not reset the movement method.
        textViewContentReferences1.setTypeface(faceRegular);
        textViewContentReferences2.setTypeface(faceRegular);
    }
}
