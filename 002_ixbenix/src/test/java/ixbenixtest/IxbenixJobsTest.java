package ixbenixtest;

import static org.junit.Assert.*;

import ixbenix.Canceler;
import ixbenix.IxbenixMainFrame;
import ixbenix.IxbenixSplash;
import ixbenix.IxbenixUnrar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of IxbeNix, started through IxbenixMainFrame.main and driven as a user drives the
 * window: controls are found in the component tree and the real dialogs are answered. Each test
 * makes its own plates: text MSOs A and B, XML MSO C, each with a stored RAR of the same name.
 * Cocktails 1, 2 and 3 sit in wells 1, 5 and 9; plate images are plain grays, 84 px square.
 */
public class IxbenixJobsTest {
    /**
     * images() takes the first 10 characters of each name as the image name prefix.
     */
    private static final String[] BASES = { "PLATEA_SCREEN_20120101_001", "PLATEB_SCREEN_20120101_002", "PLATEC_SCREEN_20120101_003" };
    private static final int[] GRAYS = { 100, 160, 220 };
    /**
     * CROP is the width of one plate's column in a composite. MARK is a sentinel for assertCrops,
     * never a real sample, since samples are 0 to 255.
     */
    private static final int SIDE = 84, CROP = (int) (SIDE * 0.9523809523809524), MARK = -1;
    /**
     * Text MSO rows are well, cocktail, description and score. A9 has no score.
     */
    private static final String A1 = "1\t1\tPEG 400\t90", A5 = "5\t2\tPEG 3350\t10", A9 = "9\t3\tPEG 8000\t";
    /**
     * The report row expected for C's well 5: the XML components flattened into tab-separated
     * fields.
     */
    private static final String C5 = "5\t2\tMD1-02\tPEG 3350\tC2H4O\t25%w/v\tpH: 7.5\t";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File plates, out, msoA, msoB, xmlC;
    private IxbenixMainFrame frame;
    /**
     * The highest value the progress bar reached, since the bar is back at 0 once a run ends.
     * accumulateAndGet keeps updates from any thread.
     */
    private final AtomicInteger maxProgress = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        plates = tmp.newFolder("plates");
        out = tmp.newFolder("out");
        msoA = text(new File(plates, BASES[0] + ".mso"), A1, A5, A9);
        // B scores 10 in well 1 and "10-90" in well 5.
        msoB = text(new File(plates, BASES[1] + ".mso"), "1\t1\tPEG 400\t10", "5\t2\tPEG 3350\t10-90");
        xmlC = new File(plates, BASES[2] + ".xml_mso");
        Files.write(xmlC.toPath(), ("<MSO><COCKTAILS>"
                + cocktail(1, 1, "<NAME>PEG 400</NAME>", "<SCORE>90</SCORE>")
                + cocktail(5, 2, "<NAME>PEG 3350</NAME><CHEMICAL_FORMULA>C2H4O</CHEMICAL_FORMULA>"
                        + "<CONCENTRATION><VALUE>25</VALUE><UNIT>%w/v</UNIT></CONCENTRATION><PH>7.5</PH>",
                        "<SCORE>10</SCORE><SCORE>90</SCORE>")
                + cocktail(9, 3, "<NAME>PEG 8000</NAME>", null) + "</COCKTAILS></MSO>").getBytes("UTF-8"));
        for (int p = 0; p < 3; p++) {
            RarWriter.write(new File(plates, BASES[p] + ".rar"), images(p, new LinkedHashMap<>()));
        }

        IxbenixMainFrame.main(new String[0]);
        frame = waitFor(() -> showing(IxbenixMainFrame.class));
        JProgressBar bar = all(frame, JProgressBar.class).get(0);
        bar.addChangeListener(e -> maxProgress.accumulateAndGet(bar.getValue(), Math::max));
        // Removes any images already unpacked for these plates, so each test reads the RARs it
        // just wrote.
        for (String base : BASES) {
            delete(new File(IxbenixUnrar.getRarTempFolder(), base));
        }
    }

    @After
    public void tearDown() throws Exception {
        // Closes the splash, dialogs and the main frame too, so the next test finds only its own
        // windows.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * The splash, then the main window with its icon and controls. Centring is not checked:
     * under Xvfb, with no window manager, the frame was now and then placed at 0,0 by the toolkit.
     */
    @Test
    public void startShowsSplashThenMainWindow() throws Exception {
        IxbenixSplash splash = waitFor(() -> showing(IxbenixSplash.class));
        assertEquals("IxbeNix", frame.getTitle());
        assertNotNull(frame.getIconImage());
        for (String text : new String[] { "Add +", "Remove -", "Edit ID", "\u25B2", "\u25BC", "Browse" }) {
            assertTrue(text, button(frame, text).isEnabled());
        }
        // Process stays off until reads, group and output are all set.
        assertFalse(button(frame, "Process").isEnabled());
        assertEquals(8, all(frame, JCheckBox.class).size());
        assertTrue(button(frame, "Crystal").isSelected());
        assertEquals(2, all(frame, JTextField.class).size());
        // The splash closes itself by its timer.
        waitFor(() -> !splash.isShowing());
        assertTrue(frame.isShowing());
    }

    /** Add + (several files at once, an identifier for each, or Cancel), ▲ / ▼, Edit ID, Remove -. */
    @Test
    public void readsListIsBuiltAndEdited() throws Exception {
        JFileChooser chooser = add(msoA, "A", msoB, "B", xmlC, "C");
        String filters = "";
        for (FileFilter f : chooser.getChoosableFileFilters()) {
            filters += f.getDescription();
        }
        assertTrue(filters, chooser.isMultiSelectionEnabled() && filters.contains("(*.mso)")
                && filters.contains("(*.xml_mso)") && filters.contains("(*.rar)"));
        JList<?> list = all(frame, JList.class).get(0);
        assertEquals("[[A]: " + BASES[0] + ".mso, [B]: " + BASES[1] + ".mso, [C]: " + BASES[2] + ".xml_mso]", reads());
        run(() -> list.setSelectedIndex(2));
        // C moves up from 2 to 1, then A moves down from 0 to 1. The result is C, A, B with A
        // still selected.
        click("\u25B2");
        run(() -> list.setSelectedIndex(0));
        click("\u25BC");
        assertEquals("[[C]: " + BASES[2] + ".xml_mso, [A]: " + BASES[0] + ".mso, [B]: " + BASES[1] + ".mso]", reads());
        assertEquals(1, (int) edt(list::getSelectedIndex));
        // Edit ID opens a modal input, so later() is used, and its message names the file.
        later("Edit ID");
        answer(BASES[0] + ".mso", "Z", "OK");
        waitFor(() -> list.getModel().getElementAt(1).toString().startsWith("[Z]: " + BASES[0]));
        click("Remove -");
        assertEquals("[[C]: " + BASES[2] + ".xml_mso, [B]: " + BASES[1] + ".mso]", reads());
        // a cancelled identifier adds no file
        add(msoA, null, msoB, "E");
        assertEquals("[[C]: " + BASES[2] + ".xml_mso, [B]: " + BASES[1] + ".mso, [E]: " + BASES[1] + ".mso]", reads());
    }

    /** The boxes exclude each other; Browse; Process only when every condition holds. */
    @Test
    public void settingsRules() throws Exception {
        click("\"Marked\" Only (no scores)");
        for (JCheckBox box : all(frame, JCheckBox.class)) {
            // Checking "Marked" clears every other box, Crystal included.
            assertEquals(box.getText(), box.getText().startsWith("\"Marked\""), box.isSelected());
        }
        click("Skin");
        assertFalse(button(frame, "\"Marked\" Only (no scores)").isSelected());
        later("Browse");
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class));
        run(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        // The output field gets the canonical path of the chosen folder.
        waitFor(() -> all(frame, JTextField.class).get(1).getText().equals(out.getCanonicalPath()));
        type(0, "G");
        add(msoA, "A");
        // One read is not enough; Process needs at least two.
        assertFalse(button(frame, "Process").isEnabled());
        add(msoB, "B");
        assertTrue(button(frame, "Process").isEnabled());
        // With Skin unchecked no box is checked, and Process turns off.
        click("Skin");
        assertFalse(button(frame, "Process").isEnabled());
        click("Skin");
        assertTrue(button(frame, "Process").isEnabled());
        run(() -> all(frame, JList.class).get(0).setSelectedIndex(0));
        click("Remove -");
        assertFalse(button(frame, "Process").isEnabled());
    }

    /** Text MSOs: composites with the match marks, report, trace, progress bar. */
    @Test
    public void processTextMsos() throws Exception {
        add(msoA, "A", msoB, "B");
        type(0, "G");
        type(1, out.getPath());
        process();
        // Cocktail 1 matches on A only, with score 90 for Crystal: a mark on plate 1, plain gray
        // on plate 2.
        assertCrops("1", MARK, GRAYS[1]);
        assertCrops("2", GRAYS[0], MARK);
        // Cocktail 3 has no score on A and no row on B, so no composite is written.
        assertFalse(new File(out, "G/3 G.png").exists());
        assertEquals("\"G\" matches for {Crystal}\n\nPlate/MSO Key:\n1 = A\n2 = B\n\n"
                + "1  \t" + A1 + "\n  2\t" + A5 + "\n\nDistinct combinations:\nA:\t1\n:\t1534\nB:\t1\n"
                + "\nIndividual MSO contributions:\nA:\t1\nB:\t1\n", report());
        // Progress counts wells over both plates, 1536 each: A 1 + none 1534 + B 1 = 1536.
        assertEquals(1536 * 2, maxProgress.get());
        assertEquals(0, all(frame, JProgressBar.class).get(0).getValue());
    }

    /** An XML MSO and a RAR added on its own; two criteria must both be met. */
    @Test
    public void processXmlMsoAndLoneRar() throws Exception {
        // D is a lone RAR with no MSO, so it contributes no matches (D: 0).
        add(xmlC, "C", new File(plates, BASES[1] + ".rar"), "D");
        type(0, "G");
        type(1, out.getPath());
        // Clear joins Crystal. Only C's well 5, scored 10 and 90, meets both.
        click("Clear");
        process();
        assertCrops("2", MARK, GRAYS[1]);
        // The two PNGs are cocktail 2's composite and the trace.
        assertEquals(2, new File(out, "G").list((d, n) -> n.endsWith(".png")).length);
        assertEquals("\"G\" matches for {Clear+Crystal}\n\nPlate/MSO Key:\n1 = C\n2 = D\n\n"
                + "1  \t" + C5 + "\n\nDistinct combinations:\n:\t1535\nC:\t1\n"
                + "\nIndividual MSO contributions:\nC:\t1\nD:\t0\n", report());
    }

    /** "Marked" Only: every well with a record matches, whatever its score. */
    @Test
    public void processMarkedOnly() throws Exception {
        add(msoA, "A", msoB, "B");
        type(0, "G");
        type(1, out.getPath());
        // Checking "Marked" clears Crystal, so the criteria print as {}.
        click("\"Marked\" Only (no scores)");
        process();
        // Every row counts: cocktail 1 on both plates, cocktail 3 only on A, which has a well 9
        // row.
        assertCrops("1", MARK, MARK);
        assertCrops("3", MARK, GRAYS[1]);
        assertEquals("\"G\" matches for {}\n\nPlate/MSO Key:\n1 = A\n2 = B\n\n"
                + "1  \t" + A9 + "\n1 2\t" + A1 + "\n1 2\t" + A5 + "\n\nDistinct combinations:\nA+B:\t2\n:\t1533\nA:\t1\n"
                + "\nIndividual MSO contributions:\nA:\t3\nB:\t2\n", report());
    }

    /**
     * Four plates: cocktails 1 and 3 match on plates 1 and 4, cocktail 2 on plates 2 and 3. The
     * rows of one set of plates stay together in the report.
     */
    @Test
    public void processGroupsEachSetOfPlates() throws Exception {
        text(msoA, "1\t1\tPEG 400\t90", "9\t3\tPEG 8000\t90");
        text(msoB, "5\t2\tPEG 3350\t90");
        // A and D are the same file, and so are B and C.
        add(msoA, "A", msoB, "B", msoB, "C", msoA, "D");
        type(0, "G");
        type(1, out.getPath());
        process();
        // "  2 3  " marks plates 2 and 3. The rows for plates 1 and 4 follow one another.
        assertTrue(report(), report().contains("\n\n  2 3  \t5\t2\tPEG 3350\t90\n1     4\t1\t1\tPEG 400\t90\n1     4\t9\t3\tPEG 8000\t90\n\n"));
    }

    /**
     * Cancel in the Canceler stops the run. Plate A's MSO is a named pipe, so the run
     * waits in it until the test has pressed Cancel: nothing is written after that.
     */
    @Test(timeout = 60000)
    public void cancelStopsTheRun() throws Exception {
        // The pipe takes A's MSO name next to a copy of A's RAR, so the RAR is still found.
        File held = tmp.newFolder("held"), pipe = new File(held, msoA.getName());
        Files.copy(new File(plates, BASES[0] + ".rar").toPath(), new File(held, BASES[0] + ".rar").toPath());
        // mkfifo needs a POSIX system.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        add(pipe, "A", msoB, "B");
        type(0, "G");
        type(1, out.getPath());
        later("Process");
        Canceler canceler = waitFor(() -> showing(Canceler.class));
        // Opening the pipe for writing blocks until the run opens it for reading, so Cancel is
        // pressed while the run is inside plate A.
        try (OutputStream o = new FileOutputStream(pipe)) {
            // open returns once the run reads the pipe
            run(() -> {
                button(canceler, "Cancel").doClick();
            });
            // The data is written after Cancel so the blocked read finishes and the run can see
            // the cancel.
            o.write(Files.readAllBytes(msoA.toPath()));
        }
        waitFor(() -> maxProgress.get() > 0);
        // Gives a run that ignored Cancel time to move the bar past 1.
        Thread.sleep(500);
        assertEquals(1, maxProgress.get());
        assertFalse(canceler.isShowing() || frame.getGlassPane().isVisible());
        assertArrayEquals(new String[0], new File(out, "G").list());
    }

    /** No RAR beside an MSO gives a warning; Process stays off while a field is missing. */
    @Test
    public void mistakesAreCaught() throws Exception {
        File alone = new File(tmp.newFolder("norar"), msoA.getName());
        Files.copy(msoA.toPath(), alone.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        add(alone, "A", msoB, "B");
        assertFalse(button(frame, "Process").isEnabled());
        type(0, "G");
        assertFalse(button(frame, "Process").isEnabled());
        // An output folder that does not exist keeps Process off.
        type(1, new File(out, "missing").getPath());
        assertFalse(button(frame, "Process").isEnabled());
        type(1, out.getPath());
        // Skin and Crystal together: nothing matches, so the run needs no image of plate A
        click("Skin");
        later("Process");
        // OK on the warning lets the run go on without A's images.
        answer("No matching RAR for " + alone.getName() + " was found.", null, "OK");
        waitFor(() -> new File(out, "G/G trace.png").exists() && showing(Canceler.class) == null);
        assertTrue(report(), report().startsWith("\"G\" matches for {Skin+Crystal}\n")
                && report().contains("\n\nDistinct combinations:\n:\t1536\n"));
    }

    /**
     * An error during the run (here: plate A matches in well 1 but has no RAR, after the warning)
     * is shown, and the Canceler and the glass pane are released.
     */
    @Test
    public void errorInTheRunIsShownAndReleasesTheWindow() throws Exception {
        File alone = new File(tmp.newFolder("norar"), msoA.getName());
        Files.copy(msoA.toPath(), alone.toPath());
        add(alone, "A", msoB, "B");
        type(0, "G");
        type(1, out.getPath());
        later("Process");
        answer("No matching RAR for " + alone.getName() + " was found.", null, "OK");
        // This time well 1 of A matches and its image is needed, so the run fails.
        answer("Processing stopped", null, "OK");
        waitFor(() -> showing(Canceler.class) == null && !frame.getGlassPane().isVisible());
    }

    /** A RAR whose listing starts with a name shorter than an image name: the images are still found. */
    @Test
    public void rarListingWithAShortName() throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // A one-byte entry listed first whose name is shorter than an image name.
        entries.put("cover.jpg", new byte[] { 0 });
        File rar = new File(tmp.newFolder("cover"), BASES[1] + ".rar");
        // LinkedHashMap keeps insertion order, so the images come after cover.jpg in the RAR.
        RarWriter.write(rar, images(1, entries));
        add(msoA, "A", rar, "B");
        type(0, "G");
        type(1, out.getPath());
        process();
        assertCrops("1", MARK, GRAYS[1]);
    }

    // ---- plates ----

    private static File text(File f, String... lines) throws Exception {
        Files.write(f.toPath(), ("Well\tCocktail\tDescription\tScore\n" + String.join("\n", lines) + "\n").getBytes("UTF-8"));
        return f;
    }

    /** Adds the plate's images (wells 1, 5 and 9) to the entries and returns them. */
    private static Map<String, byte[]> images(int p, Map<String, byte[]> entries) throws Exception {
        for (int well : new int[] { 1, 5, 9 }) {
            BufferedImage img = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(GRAYS[p], GRAYS[p], GRAYS[p]));
            g.fillRect(0, 0, SIDE, SIDE);
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", jpg);
            // The well number is padded to four digits; well 5 gives "0005".
            entries.put(BASES[p] + "/" + BASES[p].substring(0, 10) + String.format("%04d", well) + "_20120101_01.jpg", jpg.toByteArray());
        }
        return entries;
    }

    /**
     * A null score list writes no SCORES element, as for well 9 of C.
     */
    private static String cocktail(int well, int no, String comps, String scores) {
        return "<COCKTAIL><WELL_POSITION_IN_PLATE>" + well + "</WELL_POSITION_IN_PLATE><COCKTAIL_NO>" + no
                + "</COCKTAIL_NO><COMMERCIAL_CODE>MD1-0" + no + "</COMMERCIAL_CODE><SOLUTION_COMPONENTS><COMPONENT>"
                + comps + "</COMPONENT></SOLUTION_COMPONENTS>" + (scores == null ? "" : "<SCORES>" + scores + "</SCORES>")
                + "</COCKTAIL>";
    }

    /**
     * listFiles() is null for a missing folder or a plain file, so a missing folder is skipped
     * without error.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int c = 0; children != null && c < children.length; c++) {
            delete(children[c]);
        }
        f.delete();
    }

    // ---- driving the window ----

    /**
     * Adds files through Add +: picks them in the chooser, then answers each identifier dialog
     * (Cancel for a null identifier).
     */
    private JFileChooser add(Object... filesAndTags) throws Exception {
        later("Add +");
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class));
        // Files sit at even positions and identifiers at odd ones. One identifier dialog follows
        // per file, in that order.
        File[] files = new File[filesAndTags.length / 2];
        for (int f = 0; f < files.length; f++) {
            files[f] = (File) filesAndTags[2 * f];
        }
        run(() -> {
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
        });
        for (int f = 0; f < files.length; f++) {
            String tag = (String) filesAndTags[2 * f + 1];
            answer("\"" + files[f].getName() + "\"", tag, tag == null ? "Cancel" : "OK");
        }
        // Waits for the last identifier dialog to close. The list must also be non-empty, so a
        // call that cancels every file times out.
        waitFor(() -> showing(JOptionPane.class) == null && all(frame, JList.class).get(0).getModel().getSize() > 0);
        return chooser;
    }

    /** Types into a text field of the window (0 group, 1 output) and presses Enter. */
    private void type(int field, String text) throws Exception {
        run(() -> {
            JTextField t = all(frame, JTextField.class).get(field);
            t.setText(text);
            // Sends the action Enter would send.
            t.postActionEvent();
        });
    }

    /** Presses Process and waits until the run has ended. */
    private void process() throws Exception {
        later("Process");
        // The trace is written at the end of the run, and the Canceler and glass pane go once it
        // has ended.
        waitFor(() -> new File(out, "G/G trace.png").exists() && showing(Canceler.class) == null
                && !frame.getGlassPane().isVisible());
    }

    /** Answers the option pane whose message contains the text: types input (if any), presses the button. */
    private void answer(String message, String input, String buttonText) throws Exception {
        JOptionPane pane = waitFor(() -> {
            JOptionPane p = showing(JOptionPane.class);
            // String.valueOf, since a pane's message need not be a String.
            return p != null && String.valueOf(p.getMessage()).contains(message) ? p : null;
        });
        run(() -> {
            if (input != null) {
                all(pane, JTextField.class).get(0).setText(input);
            }
            button(pane, buttonText).doClick();
        });
    }

    private void click(String text) throws Exception {
        run(() -> {
            button(frame, text).doClick();
        });
    }

    /** Clicks a button whose action opens a modal dialog, without waiting for it. */
    private void later(String text) {
        // doClick on the event thread would not return while the modal dialog is open. invokeLater
        // returns at once, so the test can answer it.
        SwingUtilities.invokeLater(() -> button(frame, text).doClick());
    }

    private String reads() throws Exception {
        return edt(() -> {
            List<String> items = new ArrayList<>();
            JList<?> list = all(frame, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                items.add(list.getModel().getElementAt(i).toString());
            }
            return items.toString();
        });
    }

    // ---- results ----

    private String report() throws Exception {
        return new String(Files.readAllBytes(new File(out, "G/G report.txt").toPath()), Charset.defaultCharset());
    }

    /**
     * Checks each plate's crop in "<cocktail> G.png" at a point inside the match mark: MARK where
     * the mark must be, else the gray of the plate's image; and that its tag label shows below it.
     */
    private void assertCrops(String cocktail, int... levels) throws Exception {
        BufferedImage png = ImageIO.read(new File(out, "G/" + cocktail + " G.png"));
        // The plate columns, CROP wide each, sit at the right, 2 px short of the edge. The data
        // area fills the rest.
        int dataWidth = png.getWidth() - CROP * levels.length - 2;
        for (int m = 0; m < levels.length; m++) {
            boolean label = false;
            // The tag label lies below the crop, from y = 2 + CROP. Any sample darker than 128
            // counts as label text.
            for (int y = 2 + CROP; y < png.getHeight(); y++) {
                for (int x = dataWidth + m * CROP; x < dataWidth + (m + 1) * CROP; x++) {
                    label |= png.getRaster().getSample(x, y, 0) < 128;
                }
            }
            assertTrue(cocktail + " plate " + m + " tag", label);
            // A point 34 px in from the crop's right edge and 52 px down, inside the match mark.
            int gray = png.getRaster().getSample(dataWidth + m * CROP + CROP - 34, 2 + 52, 0);
            if (levels[m] == MARK) {
                assertTrue(cocktail + " plate " + m + ": " + gray, gray < 30);
            } else {
                // A 12-level margin, as the plate images are stored as JPEG.
                assertEquals(cocktail + " plate " + m, levels[m], gray, 12);
            }
        }
    }

    // ---- Swing plumbing ----

    private static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // task.get() rethrows anything the call threw.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Polls (on the event thread) until the call gives something other than null or false. */
    private static <T> T waitFor(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = edt(call);
            // FALSE keeps polling like null; any other value ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The first showing window of the type, or the first such component in a showing window. */
    private static <T extends Component> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped, so disposed dialogs are not found again.
            List<T> found = w.isShowing() ? all(w, type) : new ArrayList<>();
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /**
     * Depth first with the root first, so get(0) is the first match in component order.
     */
    private static <T extends Component> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, type));
            }
        }
        return found;
    }

    private static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
