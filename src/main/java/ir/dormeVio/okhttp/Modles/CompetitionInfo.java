/*
 * Mutable holder of seventeen strings, an int score and a reference to a
 * CompetitionActivity.QuestionViewHolder; each getter returns exactly what its setter last stored,
 * with no checks or conversion. Strings start null, score starts 0 and section starts null, so
 * readers must handle unset values. Because section points at a view holder, an instance kept
 * after its row is recycled or its screen is closed still refers to that holder.
 */
package ir.dormeVio.okhttp.Modles;

import ir.dormeVio.testcalendar.CompetitionActivity;

/**
 * One competition question with its four answers (optionA..D hold the answer ids), or one
 * competition of a menu: title, subject, dates, status, score. section holds the row that shows
 * the question, so that the chosen answer can be read from it.
 */
public class CompetitionInfo {

    /**
     * All seventeen strings share one declaration and are package-private, so classes in
     * ir.dormeVio.okhttp.Modles can read or write them without the accessors.
     */
    String link, startDate, imageUrl, subject, endDate, status, question, answer, hint, explanation, result, title, optionA, optionB, optionC, optionD, url;
    /**
     * An int rather than a string, so an unset score reads as 0 and cannot be told apart from a
     * real score of 0.
     */
    int score;
    /**
     * Holds the holder object itself, not a copy of its state; getSection returns that same
     * instance.
     */
    CompetitionActivity.QuestionViewHolder section;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public CompetitionActivity.QuestionViewHolder getSection() {
        return section;
    }

    /**
     * Replaces the reference; passing null clears it.
     */
    public void setSection(CompetitionActivity.QuestionViewHolder section) {
        this.section = section;
    }
}
