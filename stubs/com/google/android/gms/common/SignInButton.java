// Stand-in for Google Play services' SignInButton (play-services-base; its client signs in through the Play services app, which this host lacks, so the legacy sign-in client family stands in whole): a plain "Sign in" button for layouts.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }
}
