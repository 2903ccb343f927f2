/*
 * Exposes one JavaScript-callable onClick to web content, passing its three strings and the stored
 * Context to PromoHelper.openStore.
 */
package com.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.vpn.PromoHelper;

public class MyJavascriptInterfaceImpl implements MyJavascriptInterface
{

    private Context context;

    public MyJavascriptInterfaceImpl(Context context)
    {
        this.context = context;
    }

    @Override
    @JavascriptInterface
    public void onClick(String pn, String pnKey, String pnCheck)
    {
        PromoHelper.openStore(context, pn, pnKey, pnCheck);
    }

}
