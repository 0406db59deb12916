/*
 * Bundles appId, userName, password and the remember flag, all fixed at construction, for a login
 * request.
 */
package requests;

/**
 * JSON body of a login.
 */
public class Login {
    String appId, userName, password;
    boolean remember;

    public Login(String appId, String userName, String password, boolean remember) {
        this.appId = appId;
        this.userName = userName;
        this.password = password;
        this.remember = remember;
    }
}
