/*
 * Inflates the policy screen, gives the header and accept button a bold asset font, wires both
 * buttons to the caller's listener and loads the policy page into the WebView.
 */
package belrenex.privacypolicylib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyPolicyManager {
    public static RelativeLayout getPrivacyPolicyLayout(final Context context, View.OnClickListener closeClickListener){
        String lang = context.getString(R.string.lang);
        Typeface faceBold = Typeface.createFromAsset(context.getAssets(),"fonts/noteworthy_bold.otf") ;
        // Inflated without a parent, so the caller must attach the returned layout itself.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.privacy_policy, null,false);

        TextView textViewHeader = (TextView) rootView.findViewById(R.id.textviewOtherAppsHeader) ;
        ImageButton closeHeader = (ImageButton) rootView.findViewById(R.id.imageButtonCloseHeader);
        WebView webView = (WebView) rootView.findViewById(R.id.webView) ;
        Button acceptButton = (Button) rootView.findViewById(R.id.acceptButton) ;

        // Close and accept share one listener, so accepting here just closes the screen, the same
        // as the close button does.
        closeHeader.setOnClickListener(closeClickListener);
        acceptButton.setOnClickListener(closeClickListener);
        textViewHeader.setTypeface(faceBold);
        acceptButton.setTypeface(faceBold);
        
        // Uses the running app's own package name, so the address matches the privacy link that
        // PrivacyPolicyHelper builds when given this same package name.
        webView.loadUrl(Constants.linkPrefix + context.getApplicationInfo().packageName + Constants.privacyPolicyPostfix + lang + Constants.endofLink);

        return rootView ;
    }
}
