/*
 * The token with the current and new passwords, set in constructor order.
 */
package requests;

/**
 * JSON body of a password change.
 */
public class EditProfile {
    String token, password, newPassword;

    public EditProfile(String token, String password, String newPassword) {
        this.token = token;
        this.password = password;
        this.newPassword = newPassword;
    }
}
