// Stand-in for the AutoLinkTextView library, which no registry here serves: the called members, URLs only.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {
    private boolean urls;
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        urls = true;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    // A click hands on the link with the character before it, a space at the very start.
    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (urls && matcher.find()) {
            final String matched = (" " + text).substring(matcher.start(), matcher.end() + 1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onAutoLinkTextClick(AutoLinkMode.MODE_URL, matched);
                }
            }, matcher.start(), matcher.end(), 0);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
