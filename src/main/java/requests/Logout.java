/*
 * Wraps a single token string, set only through the constructor.
 */
package requests;

/**
 * JSON body of a logout or account check: the user's access token.
 */
public class Logout {
    String token;

    public Logout(String token) {
        this.token = token;
    }
}
