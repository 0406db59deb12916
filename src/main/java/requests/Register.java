/*
 * Holds registration fields; the snake_case fields last_name, user_name and phone_number differ in
 * spelling from the camelCase constructor parameters they are copied from.
 */
package requests;

/**
 * JSON body of a registration.
 */
public class Register {
    String appId, name, last_name, user_name, phone_number, password;

    public Register(String appId, String name, String lastName, String userName, String phoneNumber, String password) {
        this.appId = appId;
        this.name = name;
        this.last_name = lastName;
        this.user_name = userName;
        this.phone_number = phoneNumber;
        this.password = password;
    }
}
