/*
 * Holds a colour value and its date text. Both are set once in the constructor and never change,
 * and the date stays a plain string.
 */
package ir.sellaren.calendar.debug.core.models;

/** A colour the user picked for a reminder, with the time it was picked. */
public class CheckColour {

    private final int colour;
    private final String date;

    public CheckColour(int colour, String date) {
        this.colour = colour;
        this.date = date;
    }

    public int getColour() {
        return colour;
    }

    public String getDate() {
        return date;
    }
}
