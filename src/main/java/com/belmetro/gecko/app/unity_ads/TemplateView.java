/*
 * Builds its own three text views in the constructor, stacked top to bottom as headline, body and
 * call to action. setNativeAd fills them from the ad's getters of the same names.
 */
package com.belmetro.gecko.app.unity_ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a Google native ad's headline, body and call to action in text views made here.
 */
public class TemplateView extends LinearLayout {

    private final TextView headline;
    private final TextView body;
    private final TextView callToAction;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        callToAction = new TextView(context);
        addView(headline);
        addView(body);
        addView(callToAction);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Each call overwrites all three texts, so the same view can show a newer ad without being
     * cleared first.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
    }
}
