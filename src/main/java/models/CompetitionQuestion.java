/*
 * Holds one competition question with its text, an optional image reference and its competitionId,
 * plus a nested array of CompetitionAnswer options; getters are its only methods.
 */
package models;

public class CompetitionQuestion {
    int competitionId;
    /**
     * competition_answers is null when not set, so callers should check it for null before
     * iterating.
     */
    CompetitionAnswer[] competition_answers;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String image;
    String question;
    String updated_at;

    public int getCompetitionId() {
        return competitionId;
    }

    public CompetitionAnswer[] getCompetitionAnswers() {
        return competition_answers;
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

    public String getImage() {
        return image;
    }

    public String getQuestion() {
        return question;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
