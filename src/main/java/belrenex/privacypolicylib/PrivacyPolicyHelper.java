/*
 * Builds terms and privacy addresses from the given package name and the language string resource,
 * then shows a consent dialog with three policy lines, a title, a subtitle and localized button
 * texts. Constructing the object is what shows the dialog; the instance itself keeps nothing. For
 * package "com.a" and lang "en", the privacy address ends "com.a-pp-en.html" and the terms address
 * ends "com.a-tos-en.html".
 */
package belrenex.privacypolicylib;

import androidx.appcompat.app.AppCompatActivity;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

public class PrivacyPolicyHelper {

    public PrivacyPolicyHelper(final AppCompatActivity context, String packageName) {

        String lang = context.getString(R.string.lang);
        String linkPP = Constants.linkPrefix + packageName + Constants.privacyPolicyPostfix + lang + Constants.endofLink;
        String linkTOS = Constants.linkPrefix + packageName + Constants.tosPostfix + lang + Constants.endofLink;
        
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context, linkTOS, linkPP);

        dialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_1));
        dialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_2));
        dialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_3));

        dialog.setTitle(context.getResources().getString(R.string.title));
        dialog.setTermsOfServiceSubtitle(context.getResources().getString(R.string.subtitle));

        // Accepting does nothing more here, while cancelling calls finishAffinity, which finishes
        // this activity and those below it in the task with the same affinity.
        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
            }

            @Override
            public void onCancel() {
                context.finishAffinity();
            }
        });

        dialog.setAcceptText(context.getResources().getString(R.string.accept));
        dialog.setCancelText(context.getResources().getString(R.string.cancel));
        dialog.show();
    }
}
