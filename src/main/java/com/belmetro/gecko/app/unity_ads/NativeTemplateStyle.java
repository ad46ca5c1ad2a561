package com.belmetro.gecko.app.unity_ads;

/**
 * Look of a TemplateView; the Builder's defaults keep the template's own look.
 */
public class NativeTemplateStyle {

    /**
     * Private: instances come only from Builder.build(), which sets nothing.
     */
    private NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
