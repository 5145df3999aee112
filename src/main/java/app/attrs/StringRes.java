package app.attrs;

/** String resource ids read by this holder's users. */
public final class StringRes {
    public static final int emailUpdatedText = R.string.emailUpdatedText;
    public static final int genericErrorText = R.string.genericErrorText;

    private StringRes() {
    }
}
