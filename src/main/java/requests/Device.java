/*
 * Five strings, set by the constructor in the order they are declared and never changed here.
 */
package requests;

/**
 * JSON body of a device registration.
 */
public class Device {
    String name, token, description, brand, deviceId;

    public Device(String name, String token, String description, String brand, String deviceId) {
        this.name = name;
        this.token = token;
        this.description = description;
        this.brand = brand;
        this.deviceId = deviceId;
    }
}
