package hwi.general.data;

/**
 * Helpers for integers held as text.
 */
public class IntegerHelper {

    /**
     * Tells whether a text is a whole number that fits an int.
     * @param text the text
     * @return true when Integer.parseInt accepts it
     */
    public static boolean isAnInteger(String text) {
        try {
            // A leading sign is accepted; surrounding spaces, null and values beyond the int range
            // all give false.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
