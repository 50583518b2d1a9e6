// Stand-in for net.khirr.android.privacypolicy.PrivacyPolicyDialog (served by no registry here): a dialog with title, subtitle, lines and the terms and policy links.
package net.khirr.android.privacypolicy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private static final String PREFS = "privacy_policy_dialog";
    private static final String ACCEPTED = "accepted";

    private final AppCompatActivity activity;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();
    private String title = "";
    private String subtitle = "";
    private String acceptText;
    private String cancelText;
    private OnClickListener listener;

    public PrivacyPolicyDialog(AppCompatActivity activity, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.activity = activity;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        acceptText = activity.getString(android.R.string.ok);
        cancelText = activity.getString(android.R.string.cancel);
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsOfServiceSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** Accepting is remembered, so onAccept gets true only the first time. */
    public void show() {
        StringBuilder html = new StringBuilder(TextUtils.htmlEncode(subtitle));
        for (String line : lines) {
            html.append("<br>&#8226; ").append(TextUtils.htmlEncode(line));
        }
        html.append("<br><br><a href=\"").append(TextUtils.htmlEncode(termsOfServiceUrl)).append("\">Terms of Service</a>")
                .append("<br><a href=\"").append(TextUtils.htmlEncode(privacyPolicyUrl)).append("\">Privacy Policy</a>");
        TextView text = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, 0);
        text.setText(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
        text.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(text)
                .setCancelable(false)
                .setPositiveButton(acceptText, (dialog, which) -> accept())
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private void accept() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstTime = !prefs.getBoolean(ACCEPTED, false);
        prefs.edit().putBoolean(ACCEPTED, true).apply();
        if (listener != null) {
            listener.onAccept(firstTime);
        }
    }
}
