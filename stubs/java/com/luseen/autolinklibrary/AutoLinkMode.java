// Stand-in for the AutoLinkTextView library (see AutoLinkTextView).
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_URL
}
