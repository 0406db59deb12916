/*
 * value(true) returns "1" and value(false) returns "0"; no other result is possible.
 */
package ir.dormeVio.testcalendar.adapter;

/**
 * The values a comment rank request carries: a vote flag as "1" or "0".
 */
public class RequestParams {

    public static String value(boolean flag) {
        return flag ? "1" : "0";
    }
}
