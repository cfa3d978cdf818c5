/*
 * Unit tests that check the data helpers with concrete inputs: values written as text and read
 * back by class name, class-name helpers, well numbers padded and matched against image names, the
 * smart string order, the search-text helpers and shaving. Each test calls only static helpers and
 * needs no call order.
 */
package hwi.general.data;

import static org.junit.Assert.*;

import hwi.general.data.StringHelper.CompRes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class DataHelpersTest {

    /**
     * The test expects normalizing this nested enum's class to give the enclosing DataHelpersTest.
     */
    enum Shade { LIGHT, DARK }

    /** Values written as text and read back by class name, as a property store does. */
    @Test
    public void valuesRoundTripThroughTextByClassName() throws Exception {
        Date when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2012-01-01 10:20:30");
        Object[] values = { Shade.DARK, when, 42, 7L, 2.5, true, 'x', "text" };
        for (Object v : values) {
            String text = DataTypeConverter.toString(v);
            // The runtime class name picks the reading: 42 is an Integer, 7L a Long, 2.5 a Double,
            // 'x' a Character, true a Boolean.
            assertEquals(v, DataTypeConverter.fromString(text, v.getClass().getName()));
        }
        // The date is expected to be written in the same pattern it was parsed with.
        assertEquals("2012-01-01 10:20:30", DataTypeConverter.toString(when));
        assertEquals(12, DataTypeConverter.fromString("12", "int"));
        assertSame(int.class, DataTypeConverter.getAnyClassByName("int"));
        // An unknown class name and a known class that the converter is not expected to handle
        // both give null rather than an exception.
        assertNull(DataTypeConverter.fromString("1", "no.such.Type"));
        assertNull(DataTypeConverter.fromString("1", "java.lang.StringBuilder"));

        Object anon = new Object() { };
        // An anonymous class has a generated name; the helper is expected to report its enclosing
        // class's name instead.
        assertEquals(DataHelpersTest.class.getName(), ClassHelper.getNormalClassName(anon.getClass()));
        assertSame(DataHelpersTest.class, ClassHelper.getNormalizedClass(Shade.DARK.getClass()));
        assertEquals("DataHelpersTest", ClassHelper.getSimpleNormalClassName(anon.getClass()));
        assertSame(int.class, ClassHelper.getNormalizedClass(int.class));
        assertEquals("My Field Name", ClassHelper.prettyFromCamel("myFieldName"));
    }

    /** The program's use: well numbers from an MSO line, padded, then masked names. */
    @Test
    public void wellLineToImageNames() {
        // Splitting on tabs gives " 7 ", "Cocktail" and "90", so the first field must be trimmed
        // before parsing.
        String[] fields = " 7 \tCocktail\t90".split("\t");
        assertTrue(IntegerHelper.isAnInteger(fields[0].trim()));
        assertFalse(IntegerHelper.isAnInteger(fields[1]));
        // 2147483648 is one above Integer.MAX_VALUE, so parseInt throws and the answer is false.
        assertFalse(IntegerHelper.isAnInteger("2147483648"));
        assertTrue(IntegerHelper.isAnInteger("-5"));
        String well = StringHelper.paddedInt(Integer.parseInt(fields[0].trim()), 4);
        assertEquals("0007", well);
        // paddedInt only adds zeros and never cuts a number wider than the width.
        assertEquals("12345", StringHelper.paddedInt(12345, 4));
        String[] names = { "abc_0007_x.jpg", "abc_0017_x.jpg", "abd_0007_x.jpg", "abc_0007_xx.jpg" };
        // "abc_0017_x.jpg" differs from the mask at a fixed digit, and "abc_0007_xx.jpg" fails the
        // length check.
        assertArrayEquals(new String[] { "abc_0007_x.jpg", "abd_0007_x.jpg" },
                StringHelper.maskMatch(names, "ab?_" + well + "_?.jpg", '?'));
        assertEquals("a/b/c.rar", StringHelper.createStdUnixPath("a\\b/c.rar"));
        // Backslashes are unified to "/" first, so mixed separators all become File.separator.
        assertEquals("a" + File.separator + "b" + File.separator + "c",
                StringHelper.createPlatformPath("a\\b/c"));
    }

    @Test
    public void smartCompare_digitRunsByNumberAndOverloadsAgree() {
        assertEquals(CompRes.LESS_THAN, StringHelper.smartCompareStrings("img9", "img10"));
        assertEquals(CompRes.GREATER_THAN, StringHelper.smartCompareStrings("a10b", "a9z"));
        assertEquals(CompRes.LESS_THAN, StringHelper.smartCompareStrings("a", "a1"));
        assertEquals(CompRes.EQUAL, StringHelper.smartCompareStrings("a01", "a01"));
        // equal numbers: a consistent tie-break, never EQUAL for different strings
        assertEquals(CompRes.LESS_THAN, StringHelper.smartCompareStrings("a01", "a1"));
        assertEquals(CompRes.GREATER_THAN, StringHelper.smartCompareStrings("a1", "a01"));
        // Digit runs compare by stripped length and then as text, so numbers too large for a long
        // still order correctly.
        assertEquals(CompRes.LESS_THAN, StringHelper.smartCompareStrings("x99999999999999999999", "x100000000000000000000"));
        // The loops check antisymmetry, agreement of the operator overload, and transitivity over
        // every triple of these samples.
        String[] s = { "b2", "b10", "a", "a1", "a01", "a1b", "10", "9", "", "b" };
        for (String a : s) {
            for (String b : s) {
                CompRes r = StringHelper.smartCompareStrings(a, b);
                CompRes back = StringHelper.smartCompareStrings(b, a);
                assertEquals(a + "|" + b, r == CompRes.LESS_THAN, back == CompRes.GREATER_THAN);
                assertEquals(a + "<" + b, r == CompRes.LESS_THAN, StringHelper.smartCompareStrings(a, "<", b));
                assertEquals(a + ">" + b, r == CompRes.GREATER_THAN, StringHelper.smartCompareStrings(a, ">", b));
                for (String c : s) {
                    if (r == CompRes.LESS_THAN && StringHelper.smartCompareStrings(b, c) == CompRes.LESS_THAN) {
                        assertEquals(a + "<" + c, CompRes.LESS_THAN, StringHelper.smartCompareStrings(a, c));
                    }
                }
            }
        }
    }

    @Test
    public void searchTextHelpers() {
        assertArrayEquals(new String[] { "red", "fox" }, StringHelper.getWords("  Red\tFOX \n"));
        assertEquals(0, StringHelper.getWords("   ").length);
        assertTrue(StringHelper.containsAll("the red fox", new String[] { "red", "fox" }));
        assertFalse(StringHelper.containsAll("the red fox", new String[] { "red", "dog" }));
        assertEquals("a,b", StringHelper.join(new String[] { "a", "b" }, ","));

        String text = "bar foobar x bar barbar";
        // positions are word indexes, one for each occurrence counted
        assertEquals(Arrays.asList(0, 1, 3, 4, 4), StringHelper.findOccurances(text, "bar"));
        assertEquals(5, StringHelper.countOccurences(text, "bar"));
        // The search resumes after each occurrence, so "aa" in "aaa" counts once.
        assertEquals(1, StringHelper.countOccurences("aaa", "aa"));
        assertEquals(0, StringHelper.countOccurences("abc", "z"));
        // An empty term finds nothing instead of matching at every index.
        assertTrue(StringHelper.findOccurances("abc", "").isEmpty());
    }

    @Test
    public void shaveDropsCharactersAtOneEnd() {
        // "'v'" becomes "'v" and then "v".
        assertEquals("v", StringHelper.shaveStart(StringHelper.shaveEnd("'v'", 1), 1));
        assertEquals("", StringHelper.shaveEnd("''", 2));
        assertEquals("lo", StringHelper.shaveStart("hello", 3));
    }
}
