/*
 * Holds the fields of one notification as a mutable bean whose setters each return the same
 * instance, so a caller can chain them into one expression. NotificationTask reads its title,
 * message, image, color and notification id when building the notification; nothing is validated
 * here, so a bad value only surfaces there.
 */
package fold.utils;

public class NotificationData {
    /**
     * Passed to Color.parseColor by NotificationTask, so it must be a form that method accepts,
     * such as "#FF0000"; a null or unknown value makes that parse throw and no notification is
     * posted.
     */
    private String color;
    private int importance;
    private int priority;
    private String expandedText;
    /**
     * Sent unchanged as the "messageViewImage" extra to MessageViewActivity; the bitmap shown in
     * the notification comes instead from the URL given to NotificationTask.execute.
     */
    private String image;
    /**
     * NotificationTask uses this one number as the posted notification's id, the channel id (as
     * its decimal string), every PendingIntent request code and the id passed to AlarmScheduler,
     * so two reminders sharing it replace each other's notification and pending intents.
     */
    private int notificationId;
    private int visibility;
    private String message;
    /**
     * The array reference is stored and returned as is, so changes a caller makes to it after
     * setOptions are seen through getOptions.
     */
    private boolean[] options;
    private String subtitle;
    private int timeout;
    private String summary;
    private String ticker;
    private String title;
    /** A cheque reminder's cheque number, transaction type (paid or received) and image file. */
    private String checkNumber;
    private String transactionType;
    private String imageFileName;



    public NotificationData setPriority(int priority) {
        this.priority = priority;
        return this;
    }


    public NotificationData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getColor() {
        return color;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTicker() {
        return ticker;
    }

    public boolean[] getOptions() {
        return options;
    }

    public String getExpandedText() {
        return expandedText;
    }

    public String getImage() {
        return image;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getImportance() {
        return importance;
    }



    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public NotificationData setColor(String color) {
        this.color = color;
        return this;
    }

    public NotificationData setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationData setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public NotificationData setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public NotificationData setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationData setOptions(boolean[] options) {
        this.options = options;
        return this;
    }

    public NotificationData setExpandedText(String expantedtext) {
        this.expandedText = expantedtext;
        return this;
    }

    public NotificationData setImage(String image) {
        this.image = image;
        return this;
    }

    public NotificationData setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationData setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public NotificationData setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public NotificationData setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public NotificationData setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
        return this;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public NotificationData setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public NotificationData setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
        return this;
    }
}
