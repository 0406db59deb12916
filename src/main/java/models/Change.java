/*
 * Holds one change entry: a table name, a version number, a subscribers count and a getInformation
 * value, each with a getter and a setter.
 */
package models;

public class Change {
    /**
     * The field is named getInformation, so its getter is named getGetInformation.
     */
    int getInformation;
    int subscribers;
    String tableName;
    int version;

    public int getGetInformation() {
        return getInformation;
    }

    public int getSubscribers() {
        return subscribers;
    }

    public String getTableName() {
        return tableName;
    }

    public int getVersion() {
        return version;
    }

    public void setGetInformation(int getInformation) {
        this.getInformation = getInformation;
    }

    public void setSubscribers(int subscribers) {
        this.subscribers = subscribers;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
