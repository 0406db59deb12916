/*
 * Plain holder of six strings, a read flag and a list of CompetitionOption, filled and read only
 * through its setters and getters. Nothing is checked, copied or defaulted, so every string and
 * the list stay null until set, and active starts false.
 */
package ir.dormeVio.okhttp.Modles;

import java.util.List;

/**
 * One stored message: id (code), text (name), image (category), title (summary), start (rank),
 * end (deadline), whether it was read (active) and its schedules (entries). onRefresh keeps
 * nothing.
 */
public class CompetitionGroup {

    String code, name, category, summary, rank, deadline;
    boolean active;
    /**
     * The list is stored as passed, so later changes the caller makes to it show through
     * getEntries.
     */
    List<CompetitionOption> entries;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<CompetitionOption> getEntries() {
        return entries;
    }

    public void setEntries(List<CompetitionOption> entries) {
        this.entries = entries;
    }

    /**
     * Accepts a value and ignores it; no field changes.
     */
    public void onRefresh(String value) {
    }
}
