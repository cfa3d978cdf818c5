package hwi.general.gui;

import static hwi.general.gui.SwingTestSupport.*;
import static org.junit.Assert.*;

import hwi.general.routines.CompManip;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Input controls and overlays.
 */
public class InputControlsTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * This finds a button by its tooltip text and returns null if none has that tip.
     */
    private static JButton button(MultiValInput in, String tip) {
        for (Component c : CompManip.getDescendentComponents(in)) {
            if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText())) {
                return (JButton) c;
            }
        }
        return null;
    }

    /** MultiValInput: Enter hands the typed value out once, Null gives null; listeners hear both. */
    @Test(timeout = 20000)
    public void multiValInputEnterAndNull() throws Exception {
        run(() -> {
            MultiValInput in = new MultiValInput();
            show(in, 220, 120);
            List<String> commands = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            in.addActionListener((ActionEvent e) -> {
                commands.add(e.getActionCommand());
                values.add(in.getValue());
            });
            // Switching type changes the card, and isShowing picks the spinner on the card now
            // shown.
            in.setDataType(MultiValInput.DataType.Integer);
            ((JSpinner) CompManip.getDescendentComponents(in).stream()
                .filter(c -> c instanceof JSpinner && c.isShowing()).findFirst().get()).setValue(42);
            // The listener reads getValue during each event, so values keeps what each button
            // handed out.
            button(in, "Submit value").doClick();
            button(in, "Use NULL value").doClick();
            assertEquals(List.of("Enter", "Null"), commands);
            // The spinner's value comes back as the Integer 42.
            assertEquals(42, values.get(0));
            assertNull(values.get(1));
            // The Boolean card, submitted without any change, gives TRUE.
            in.setDataType(MultiValInput.DataType.Boolean);
            button(in, "Submit value").doClick();
            assertEquals(Boolean.TRUE, values.get(2));
        });
    }

    /** A new MultiValInput shows the card of its String type, so Submit hands out the typed text. */
    @Test(timeout = 20000)
    public void multiValInputStartsOnStringCard() throws Exception {
        run(() -> {
            MultiValInput in = new MultiValInput();
            show(in, 220, 120);
            List<Object> values = new ArrayList<Object>();
            in.addActionListener((ActionEvent e) -> values.add(in.getValue()));
            ((JTextField) CompManip.getDescendentComponents(in).stream()
                .filter(c -> c.getClass() == JTextField.class && c.isShowing()).findFirst().get()).setText("seven");
            button(in, "Submit value").doClick();
            assertEquals(List.of("seven"), values);
        });
    }

    /** A Lever click flips its state, label, tooltip and selected object. */
    @Test(timeout = 20000)
    public void leverClickFlipsState() throws Exception {
        run(() -> {
            Lever lever = new Lever("Off", 0, "On", 1, false);
            assertEquals(0, lever.getSelection());
            // After the click, the tooltip names the state a further click would switch to.
            lever.doClick();
            assertTrue(lever.isSelected());
            assertEquals("On", lever.getText());
            assertEquals("Change to: Off", lever.getToolTipText());
            assertEquals(1, lever.getSelection());
            // A Lever built selected starts the same as the one clicked above.
            Lever built = new Lever("Off", 0, "On", 1, true);
            assertEquals("On", built.getText());
            assertEquals("Change to: Off", built.getToolTipText());
        });
    }

    /**
     * A press on a CheckList box checks it, selects its row and reports "checked" with the row; a
     * click on a description selects that row.
     */
    @Test(timeout = 20000)
    public void checkListPressChecksRow() throws Exception {
        run(() -> {
            CheckList list = new CheckList();
            list.setList(new Object[] {"a", "b", "c"});
            List<String> events = new ArrayList<String>();
            list.addActionListener(e -> events.add(e.getActionCommand() + e.getID()));
            show(list, 200, 100);
            JList boxes = (JList) list.getRowHeader().getView();
            // Row header y 25 falls in the second row, "b", which is reported as command "checked"
            // with ID 1.
            mouse(boxes, MouseEvent.MOUSE_PRESSED, 5, 25);
            assertEquals(List.of("checked1"), events);
            assertArrayEquals(new Object[] {"b"}, list.getSelected(true));
            // getSelected(false) gives the two items left unchecked.
            assertEquals(2, list.getSelected(false).length);
            JList rows = (JList) list.getViewport().getView();
            mouse(rows, MouseEvent.MOUSE_PRESSED, 30, 45);  // single click on the description "c"
            assertEquals(2, list.getSelectedIndex());
        });
    }

    /** Choosing a colour tints the SimpleColorCombo; a used LinkLabel turns purple, its text kept. */
    @Test(timeout = 20000)
    public void colorComboAndLinkLabel() throws Exception {
        run(() -> {
            SimpleColorCombo combo = new SimpleColorCombo();
            // Index 9 of the combo's colours is red, and the chosen colour also becomes the
            // background.
            combo.setSelectedIndex(9);
            assertEquals(Color.red, combo.getSelectedItem());
            assertEquals(Color.red, combo.getBackground());

            LinkLabel link = new LinkLabel("site");
            show(link, 80, 20);
            // setShowUsed is on, so the press below marks the link as used.
            link.setShowUsed(true);
            mouse(link, MouseEvent.MOUSE_ENTERED, 2, 2);
            paint(link);
            assertEquals("site", link.getText());
            mouse(link, MouseEvent.MOUSE_PRESSED, 2, 2);
            // A used link is drawn in 150, 0, 150.
            assertEquals(new Color(150, 0, 150), link.getForeground());
        });
    }

    /** A Notification sits above-left of its parent and hides itself when its time is up. */
    @Test(timeout = 20000)
    public void notificationShowsThenHidesItself() throws Exception {
        Notification n = get(() -> {
            JFrame parent = show(new JButton("p"), 100, 50);
            parent.setLocation(400, 300);
            Notification note = new Notification("Saved", parent.getContentPane(), 300);
            java.awt.Point p = parent.getContentPane().getLocationOnScreen();
            // Its right and bottom edges meet the top-left corner of the parent's content pane on
            // screen.
            assertEquals(p.x - note.getWidth(), note.getX());
            assertEquals(p.y - note.getHeight(), note.getY());
            return note;
        });
        assertEquals("Saved", get(() -> n.getText()));
        // It hides with no call from the test.
        assertTrue(waitFor(5000, () -> !n.isVisible()));
    }

    /** A Shield fades in over a panel and out again, then hides. */
    @Test(timeout = 20000)
    public void shieldFadesInAndOut() throws Exception {
        Shield s = get(() -> {
            Shield shield = new Shield();
            shield.setVisible(false);
            show(shield, 100, 100);
            // Fading in makes the hidden shield visible.
            shield.doFade(true);
            return shield;
        });
        assertTrue(waitFor(5000, () -> s.isVisible()));
        // The fade-in runs a while before the fade-out is asked for.
        Thread.sleep(400);
        run(() -> s.doFade(false));
        assertTrue(waitFor(5000, () -> !s.isVisible()));
    }

    /** Fades started close together leave the Shield as the last one asked. */
    @Test(timeout = 20000)
    public void shieldEndsAsTheLastFadeAsks() throws Exception {
        Shield s = get(() -> {
            Shield shield = new Shield();
            shield.setVisible(false);
            show(shield, 100, 100);
            // In and then out at once: the last call wins and the shield ends up hidden.
            shield.doFade(true);
            shield.doFade(false);
            return shield;
        });
        assertTrue(waitFor(5000, () -> !s.isVisible()));
        // No late step of the earlier fade-in may show it again.
        assertFalse(waitFor(1000, () -> s.isVisible()));
        run(() -> {
            s.setVisible(true);
            s.doFade(false);
            // Out and then in: the shield must still be showing after two seconds.
            s.doFade(true);
        });
        assertFalse(waitFor(2000, () -> !s.isVisible()));
    }
}
