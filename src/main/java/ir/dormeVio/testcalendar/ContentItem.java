/*
 * Text holder with nine package-private string fields, each written by its setter and read by its
 * getter, while the remaining setters accept a value and discard it, so a reader can call every
 * setter without checking which values are kept. Nothing is parsed or checked: rankCount and
 * rankAvg stay text, and any caller that needs numbers must convert them and handle null.
 */
package ir.dormeVio.testcalendar;

/**
 * One content row of a menu as ContentDbWriter.loadContents reads it (content joined with its
 * frame and attachments): text fields, all optional and null until set. setName, setFrameId,
 * setFileLocation, setThumbnail, setSummary, setMenuId and setRankStatus keep nothing, so values
 * passed to them are dropped.
 */
public class ContentItem {

    /**
     * Fields are package-private, so classes in this package can read them directly as well as
     * through the getters.
     */
    String title, rankCount, textually, multimediaTypeId, label, rankAvg, url, commentStatus, myId;

    /**
     * Leaves every field null; the object is filled afterwards by calling setters.
     */
    public ContentItem() {
    }

    public String getMyId() {
        return myId;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getRankCount() {
        return rankCount;
    }

    public String getUrl() {
        return url;
    }

    public String getRankAvg() {
        return rankAvg;
    }

    public String getTextually() {
        return textually;
    }

    public String getMultimediaTypeId() {
        return multimediaTypeId;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    /**
     * Takes no action. Callers may pass any value, including null.
     */
    public void setName(String name) {
    }

    public void setFrameId(String frameId) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFileLocation(String fileLocation) {
    }

    public void setRankCount(String rankCount) {
        this.rankCount = rankCount;
    }

    public void setThumbnail(String thumbnail) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRankAvg(String rankAvg) {
        this.rankAvg = rankAvg;
    }

    public void setSummary(String summary) {
    }

    public void setMenuId(String menuId) {
    }

    public void setTextually(String textually) {
        this.textually = textually;
    }

    public void setRankStatus(String rankStatus) {
    }

    /**
     * Stored as given; nothing checks that the value is one of a known set of types.
     */
    public void setMultimediaTypeId(String multimediaTypeId) {
        this.multimediaTypeId = multimediaTypeId;
    }

    /**
     * Like every stored field, it keeps the given string as is, so a null argument sets it back to
     * null.
     */
    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }
}
