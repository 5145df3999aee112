/*
 * Gathers string resource ids from the generated R class into public static final ints, so callers
 * name texts through this one class. Most fields take their resource's name; a few take a shorter
 * one, noted where they appear. The class only holds ids and cannot be instantiated from outside.
 */
package app.resources3;

/** String resource ids read by this holder's users. */
public final class StringRes {
    public static final int accept = R.string.accept;
    public static final int acceptLegalConditionsMessage = R.string.acceptLegalConditionsMessage;
    public static final int accessibilityFieldError = R.string.accessibilityFieldError;
    public static final int accessibility_home = R.string.accessibility_home;
    public static final int accessibility_login = R.string.accessibility_login;
    public static final int accessibility_register_step1 = R.string.accessibility_register_step1;
    public static final int accessibility_register_step2 = R.string.accessibility_register_step2;
    public static final int accessibility_reset_password = R.string.accessibility_reset_password;
    public static final int cancel = R.string.cancel;
    public static final int defaultCountryCode = R.string.defaultCountryCode;
    public static final int emailAlreadyInUseMessage = R.string.emailAlreadyInUseMessage;
    public static final int emailInvalidMessage = R.string.emailInvalidMessage;
    public static final int facebookSignin = R.string.facebookSignin;
    /**
     * genericError reads signup_generic_error, so searching for one name does not find the other.
     */
    public static final int genericError = R.string.signup_generic_error;
    public static final int googleSignin = R.string.googleSignin;
    public static final int homeLoginHighlight = R.string.homeLoginHighlight;
    public static final int homeLoginText = R.string.homeLoginText;
    /**
     * invalidEmail reads register_invalid_email. invalidEmailAnnouncement, invalidEmailError and
     * invalidMailMessage below are separate resources, so editing one text leaves the others
     * unchanged.
     */
    public static final int invalidEmail = R.string.register_invalid_email;
    public static final int invalidEmailAnnouncement = R.string.invalidEmailAnnouncement;
    public static final int invalidEmailError = R.string.invalidEmailError;
    public static final int invalidMailMessage = R.string.invalidMailMessage;
    /**
     * invalidPassword reads register_invalid_password, a separate resource from
     * invalidPasswordMessage.
     */
    public static final int invalidPassword = R.string.register_invalid_password;
    public static final int invalidPasswordMessage = R.string.invalidPasswordMessage;
    public static final int legalConditionsText = R.string.legalConditionsText;
    /**
     * The field is login; the resource is login_word.
     */
    public static final int login = R.string.login_word;
    public static final int loginMessage = R.string.loginMessage;
    public static final int loginPrompt = R.string.loginPrompt;
    public static final int loginRegisterHighlight = R.string.loginRegisterHighlight;
    public static final int loginRegisterText = R.string.loginRegisterText;
    /**
     * minLengthError reads signup_min_length_error, which is distinct from passwordLengthMessage
     * and nameTooShort.
     */
    public static final int minLengthError = R.string.signup_min_length_error;
    public static final int nameTooShort = R.string.nameTooShort;
    public static final int noInternetMessage = R.string.noInternetMessage;
    public static final int ok = R.string.ok;
    public static final int passwordLengthMessage = R.string.passwordLengthMessage;
    /**
     * passwordRequirements reads register_password_requirements.
     */
    public static final int passwordRequirements = R.string.register_password_requirements;
    public static final int requiredField = R.string.requiredField;
    public static final int retry = R.string.retry;
    public static final int roleRequired = R.string.roleRequired;
    public static final int unexpectedErrorMessage = R.string.unexpectedErrorMessage;

    /**
     * A private constructor, so callers can only read the static ids and cannot create an
     * instance.
     */
    private StringRes() {
    }
}
