/*
 * Pairs a test on a chat message with an action to run on that message, both given to the
 * constructor.
 */
package zenvalio.AutoPlay;

class ChatRule {

    public interface Condition {
        boolean check(String message);
    }

    public interface Action {
        void run(String message);
    }

    public Condition condition;
    public Action action;

    public ChatRule(Condition condition, Action action) {
        this.condition = condition;
        this.action = action;
    }
}
