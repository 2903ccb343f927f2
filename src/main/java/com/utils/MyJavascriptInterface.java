package com.utils;

/**
 * What the banner page's script calls on the "myad" object.
 */
public interface MyJavascriptInterface {
    /**
     * Called by the page's script, so every argument is page-supplied text.
     */
    void onClick(String pn, String pnKey, String pnCheck);
}
