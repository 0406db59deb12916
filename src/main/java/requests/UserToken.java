/*
 * Wraps one token string, assigned only in the constructor.
 */
package requests;

/**
 * JSON body that carries a user's access token.
 */
public class UserToken {
    String token;

    public UserToken(String token) {
        this.token = token;
    }
}
