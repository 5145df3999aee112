package net.wellavik.core.core_domain_user.domain.entities.user;

/**
 * The user of the current session: ids and tokens taken from the session cookies, plus the device
 * token and user agent the app registered. Callers use both the property and the getter/setter
 * forms, so it is a Java bean. Without a user the user id is empty.
 */
public class UserEntity {
    private String uc;
    private String userId = "";
    private String guid;
    private String userType;
    private String phpSessionId;
    private String tkwwAccessToken;
    private String tkwwRefreshToken;
    private String idCustomUser;
    private String userAgent;
    private String deviceToken;
    private boolean logged;

    public String getUc() { return uc; }
    public void setUc(String uc) { this.uc = uc; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getPhpSessionId() { return phpSessionId; }
    public void setPhpSessionId(String phpSessionId) { this.phpSessionId = phpSessionId; }
    public String getTkwwAccessToken() { return tkwwAccessToken; }
    public void setTkwwAccessToken(String tkwwAccessToken) { this.tkwwAccessToken = tkwwAccessToken; }
    public String getTkwwRefreshToken() { return tkwwRefreshToken; }
    public void setTkwwRefreshToken(String tkwwRefreshToken) { this.tkwwRefreshToken = tkwwRefreshToken; }
    public String getIdCustomUser() { return idCustomUser; }
    public void setIdCustomUser(String idCustomUser) { this.idCustomUser = idCustomUser; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public boolean isLogged() { return logged; }
    public void setLogged(boolean logged) { this.logged = logged; }

    /** Forgets what the session cookies gave (ids, tokens, log-in); the device token and user agent stay. */
    public void resetCookiesInLogout() {
        uc = null;
        userId = "";
        guid = null;
        userType = null;
        phpSessionId = null;
        tkwwAccessToken = null;
        tkwwRefreshToken = null;
        idCustomUser = null;
        logged = false;
    }
}
