package ir.dormeVio.testcalendar;

/**
 * Holds a single label string. The reserveSlot methods keep nothing.
 */
public class Label {

    private String label;

    public Label() {
    }

    public String getLabel() {
        return label;
    }

    public void reserveSlotA(String A) {
    }

    public void reserveSlotB(String B) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void reserveSlotC(String C) {
    }
}
