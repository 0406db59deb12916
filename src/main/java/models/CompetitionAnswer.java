/*
 * Holds one answer option for a competition question, linked by competitionQuestionId, with its
 * text and a correctId string, read through getters only.
 */
package models;

public class CompetitionAnswer {
    String answer;
    int competitionQuestionId;
    /**
     * correctId is a String rather than an int, so comparing it with numeric ids needs a
     * conversion.
     */
    String correctId;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String updated_at;

    public String getAnswer() {
        return answer;
    }

    public int getCompetitionQuestionId() {
        return competitionQuestionId;
    }

    public String getCorrectId() {
        return correctId;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
