package ir.dormeVio.testcalendar;

/**
 * Holds a single label string. setCreatedAt, setId and setTitle keep nothing.
 */
public class Label {

    private String label;

    public Label() {
    }

    public String getLabel() {
        return label;
    }

    public void setCreatedAt(String createdAt) {
    }

    public void setId(String id) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
    }
}
