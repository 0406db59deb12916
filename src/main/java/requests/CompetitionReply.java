/*
 * Keeps the answers map reference as passed, along with the phone and hardware identity, so later
 * changes to the caller's map show here too.
 */
package requests;

import java.util.Map;

/**
 * JSON body of a competition's answers: question id to chosen answer id.
 */
public class CompetitionReply {
    Map<String, String> answers;
    String phone, hardwareIdentity;

    public CompetitionReply(Map<String, String> answers, String phone, String hardwareIdentity) {
        this.answers = answers;
        this.phone = phone;
        this.hardwareIdentity = hardwareIdentity;
    }
}
