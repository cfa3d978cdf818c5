package hwi.general.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for strings: paths, padding, masks, words and a "smart" order in which runs of
 * digits compare by their number.
 */
public class StringHelper {

    /**
     * The result of comparing two strings.
     */
    public enum CompRes { LESS_THAN, EQUAL, GREATER_THAN }

    /**
     * Turns every backslash of a path into a forward slash.
     * @param path the path
     * @return the path with "/" as its only separator
     */
    public static String createStdUnixPath(String path) {
        return path.replace('\\', '/');
    }

    /**
     * Turns every separator of a path into this system's separator.
     * @param path the path
     * @return the path with File.separatorChar as its separator
     */
    public static String createPlatformPath(String path) {
        // Backslashes become slashes first, so both kinds end up as the platform separator.
        return path.replace('\\', '/').replace('/', File.separatorChar);
    }

    /**
     * Pads a number with leading zeros, e.g. 7 to a width of 4 gives "0007".
     * @param value the number
     * @param width the least number of digits
     * @return the padded number
     */
    public static String paddedInt(int value, int width) {
        String text = Integer.toString(value);
        // A number with at least width digits is left as it is, e.g. 12345 at width 4.
        while (text.length() < width) {
            text = "0" + text;
        }
        return text;
    }

    /**
     * Picks the names that match a mask of the same length, in which maskChar stands for any one
     * character.
     * @param names the names to filter
     * @param mask the mask
     * @param maskChar the wildcard character of the mask
     * @return the matching names, in their order
     */
    public static String[] maskMatch(String[] names, String mask, char maskChar) {
        ArrayList<String> matches = new ArrayList<String>();
        for (String name : names) {
            // A name of another length never matches, which keeps charAt below within the name.
            boolean match = name.length() == mask.length();
            for (int c = 0; match && c < mask.length(); c++) {
                match = mask.charAt(c) == maskChar || mask.charAt(c) == name.charAt(c);
            }
            if (match) {
                matches.add(name);
            }
        }
        return matches.toArray(new String[0]);
    }

    /**
     * Splits a search text into its words, lower-cased, with no empty ones.
     * @param text the text
     * @return its words
     */
    public static String[] getWords(String text) {
        ArrayList<String> words = new ArrayList<String>();
        // Leading whitespace makes split yield an empty first word, which is dropped below.
        for (String word : text.toLowerCase().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }

    /**
     * Tells whether a text contains every one of the terms.
     * @param text the text
     * @param terms the terms
     * @return true when each term occurs in the text
     */
    public static boolean containsAll(String text, String[] terms) {
        // An empty list of terms gives true.
        for (String term : terms) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the occurrences of a term in a text, not overlapping.
     * @param text the text
     * @param term the term
     * @return how often it occurs
     */
    public static int countOccurences(String text, String term) {
        return findOccurances(text, term).size();
    }

    /**
     * Finds where a term occurs in a text, one position for each occurrence that countOccurences
     * counts; a position is the index of the word in which the occurrence starts.
     * @param text the text
     * @param term the term
     * @return the word positions of its occurrences, in order
     */
    public static List<Integer> findOccurances(String text, String term) {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        // An empty term would match at every index without advancing, so it finds nothing.
        if (term.isEmpty()) {
            return positions;
        }
        int index = text.indexOf(term);
        while (index != -1) {
            // The word index is the word count of the text up to the occurrence's first character,
            // minus one; e.g. in "bar foobar" the second "bar" starts at 7, "bar foob" has two
            // words, so position 1.
            positions.add(getWords(text.substring(0, index + 1)).length - 1);
            // The search resumes after the whole occurrence, so overlaps are not counted: "aaa"
            // holds "aa" once.
            index = text.indexOf(term, index + term.length());
        }
        return positions;
    }

    /**
     * Joins strings with a separator between them.
     * @param parts the strings
     * @param separator what goes between two of them
     * @return the joined string
     */
    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }

    /**
     * Compares two strings in the smart order: runs of digits compare by their number, the rest
     * character by character.
     * @param a the first string
     * @param b the second string
     * @return how a compares to b
     */
    public static CompRes smartCompareStrings(String a, String b) {
        int ia = 0, ib = 0;
        while (ia < a.length() && ib < b.length()) {
            char ca = a.charAt(ia), cb = b.charAt(ib);
            int diff;
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int ea = endOfDigits(a, ia), eb = endOfDigits(b, ib);
                // Leading zeros are dropped but one digit is always kept, so "007" compares as "7"
                // and "000" as "0".
                String na = a.substring(ia, ea).replaceFirst("^0+(?=.)", "");
                String nb = b.substring(ib, eb).replaceFirst("^0+(?=.)", "");
                // Without leading zeros a longer run is a larger number. Runs of equal length
                // compare as text, which matches their numeric order and never parses runs too
                // long for a long.
                diff = (na.length() != nb.length()) ? na.length() - nb.length() : na.compareTo(nb);
                ia = ea;
                ib = eb;
            } else {
                // Other characters compare by UTF-16 code unit, so every upper-case ASCII letter
                // sorts before every lower-case one.
                diff = ca - cb;
                ia++;
                ib++;
            }
            if (diff != 0) {
                return (diff < 0) ? CompRes.LESS_THAN : CompRes.GREATER_THAN;
            }
        }
        // equal so far: the shorter rest comes first, then plain order separates "01" from "1"
        int diff = (a.length() - ia) - (b.length() - ib);
        if (diff == 0) {
            // compareTo is zero only for equal strings, so distinct strings such as "a01" and "a1"
            // never give EQUAL.
            diff = a.compareTo(b);
        }
        return (diff < 0) ? CompRes.LESS_THAN : (diff > 0) ? CompRes.GREATER_THAN : CompRes.EQUAL;
    }

    /**
     * Compares two strings in the smart order with an operator.
     * @param a the first string
     * @param op "<" or ">"
     * @param b the second string
     * @return true when a op b holds
     */
    public static boolean smartCompareStrings(String a, String op, String b) {
        CompRes res = smartCompareStrings(a, b);
        // Any operator other than "<" is taken as ">".
        return op.equals("<") ? res == CompRes.LESS_THAN : res == CompRes.GREATER_THAN;
    }

    /**
     * Drops characters at the end of a string.
     * @param text the string
     * @param n how many to drop
     * @return the string without its last n characters
     */
    public static String shaveEnd(String text, int n) {
        // An n larger than the length throws StringIndexOutOfBoundsException.
        return text.substring(0, text.length() - n);
    }

    /**
     * Drops characters at the start of a string.
     * @param text the string
     * @param n how many to drop
     * @return the string without its first n characters
     */
    public static String shaveStart(String text, int n) {
        return text.substring(n);
    }

    private static int endOfDigits(String s, int from) {
        // Stops at the first non-digit; returns from itself when there is no digit there.
        // Character.isDigit also accepts non-ASCII digits.
        while (from < s.length() && Character.isDigit(s.charAt(from))) {
            from++;
        }
        return from;
    }
}
