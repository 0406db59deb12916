/*
 * Holds a user's profile and token strings. They are set once through the constructor and read
 * through getters. No field has a setter, so changing any value means building a new User.
 */
package models;

public class User {

    String access_token;
    String avatar;
    String expire_token;
    String last_name;
    String name;
    String phone_number;
    String user_name;

    /**
     * Parameter order differs from the field declaration order: name, last_name, user_name,
     * phone_number, avatar, access_token, expire_token. Callers must pass arguments in this order,
     * since all seven are strings and a swap would not be caught at compile time.
     */
    public User(String name,String last_name,String user_name,String phone_number,String avatar,String access_token,String expire_token){
        this.name = name;
        this.last_name = last_name;
        this.user_name = user_name;
        this.phone_number = phone_number;
        this.avatar = avatar;
        this.access_token = access_token;
        this.expire_token = expire_token;
    }

    // getter //
    public String getAccessToken() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExpireToken() {
        return expire_token;
    }

    public String getLastName() {
        return last_name;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getUserName() {
        return user_name;
    }
    // getter //

}
