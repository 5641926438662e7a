// Stand-in for Flutter's basic message channel reply: receives the decoded answer.
package channel;

public interface Reply {
    void reply(Object reply);
}
