package com.mivorio.dev623845.app682980;

/**
 * The attribute sets of the app's own views, declared in res/values/attrs.xml.
 */
public final class AttrResources {

    private AttrResources() {
    }

    public static final class Styleable {

        /** fitMode, heightRatio, ratioViewId, widthRatio, at indices 0 to 3 */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
