package app.resources3;

/** Style resource ids read by this holder's users. */
public final class StyleRes {
    public static final int bold = R.style.bold;
    public static final int boldStyle = R.style.boldStyle;
    public static final int link = R.style.link;

    private StyleRes() {
    }
}
