package app.attrs;

/** Colour resource ids read by this holder's users. */
public final class ToastColors {
    public static final int background = R.color.background;
    public static final int text = R.color.text;

    private ToastColors() {
    }
}
