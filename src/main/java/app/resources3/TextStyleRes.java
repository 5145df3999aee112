package app.resources3;

/** Colour resource ids read by this holder's users. */
public final class TextStyleRes {
    public static final int bold = R.color.boldText;
    public static final int boldColor = R.color.boldColor;
    public static final int highlight = R.color.highlightText;
    public static final int legalText = R.color.legalText;

    private TextStyleRes() {
    }
}
