package hwi.general.tools;

/**
 * Something to call back once a piece of work is done.
 */
public interface CallbackHandler {

    /**
     * Called when the work is done.
     */
    void callback();
}
