/*
 * Loads typefaces from the app's assets, one static method per weight and style of a single font
 * family, each reading its own .otf file under fonts/.
 */
package zp.satu.pratesisBETA.Util;

import android.content.Context;
import android.graphics.Typeface;

public class Font {

    /**
     * Each call builds a new Typeface from the asset file rather than reusing one, so the slider
     * views create fresh objects every time they build a slide. Typeface.createFromAsset throws a
     * RuntimeException when the named file is missing, so the path must match the asset name
     * exactly, including case.
     */
    public static Typeface gothamBlack(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Black.otf");
    }

    public static Typeface gothamBlackItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-BlackItalic.otf");
    }

    public static Typeface gothamBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Bold.otf");
    }

    public static Typeface gothamBoldItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-BoldItalic.otf");
    }

    public static Typeface gothamBook(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.otf");
    }

    public static Typeface gothamBookItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-BookItalic.otf");
    }

    /**
     * The light weight is used for the date line of both slider views and for the whole title of
     * the news slide.
     */
    public static Typeface gothamLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Light.otf");
    }

    public static Typeface gothamLightItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-LightItalic.otf");
    }

    public static Typeface gothamMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Medium.otf");
    }

    public static Typeface gothamMediumItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-MediumItalic.otf");
    }

    public static Typeface gothamThin(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Thin.otf");
    }

    public static Typeface gothamThinItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-ThinItalic.otf");
    }

    public static Typeface gothamUltra(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Ultra.otf");
    }

    public static Typeface gothamUltraItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-UltraItalic.otf");
    }

    /**
     * Every method follows the same pattern, so adding a weight means adding its .otf file under
     * assets/fonts and a method that names that path.
     */
    public static Typeface gothamXLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-XLight.otf");
    }

    public static Typeface gothamXLightItalic(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-XLightItalic.otf");
    }

}
