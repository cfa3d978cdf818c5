/*
 * Offers a fixed palette of eleven AWT colors in a combo box whose rows a custom renderer labels
 * with names taken from a parallel array by position. The constructor adds the colors in the same
 * order as the names, installs the renderer, selects the first entry and keeps the combo's own
 * background tinted with the current choice.
 */
package hwi.general.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class SimpleColorCombo extends JComboBox {
	private final SimpleColorCombo mySelf = this;
	/**
	 * Matched to the items by index only, so this order must follow the addItem calls in the
	 * constructor.
	 */
	private String[] myColorNames = {"Black", "White", "Gray", "Cyan", "Blue", "Green", "Yellow", "Orange", "Pink", "Red", "Magenta"};

	class ColorBoxRenderer extends JLabel implements Serializable, ListCellRenderer {

		public ColorBoxRenderer() {
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.LEFT);
			setVerticalAlignment(SwingConstants.CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
			Color color = (Color) value;
			// Open-list rows get a bullet and the name at their position, while index -1 is the
			// closed box, which shows the selected entry's name on its own color.
			if (index >= 0 && index < myColorNames.length)
				setText("\u2022 " + myColorNames[index]);
			else if (index == -1) {
				setBackground(color);
				setForeground(Color.darkGray);
				setText(myColorNames[mySelf.getSelectedIndex()]);
			}
			if (isSelected) {
				setBackground(color);
				setForeground(Color.darkGray);
			} else if (index != -1) {
				// The closed box (index -1) keeps the tint set above.
				setBackground(Color.darkGray);
				setForeground(color);
			}
			return this;
		}
	}

	public SimpleColorCombo() {
		setOpaque(true);
		addItem(Color.black);
		addItem(Color.white);
		addItem(Color.lightGray);
		addItem(Color.cyan);
		addItem(Color.blue);
		addItem(Color.green);
		addItem(Color.yellow);
		addItem(Color.orange);
		addItem(Color.pink);
		addItem(Color.red);
		addItem(Color.magenta);
		setRenderer(new ColorBoxRenderer());
		setSelectedIndex(0);

		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Runs for both the deselected and the selected item, and both read the same
				// current selection.
				mySelf.setBackground(getSelectedItem());
				mySelf.setForeground(Color.darkGray);
			}
		});
	}

	@Override
	public Color getSelectedItem() {
		return (Color) super.getSelectedItem();
	}

	public void addItem(Color color) {
		super.addItem(color);
	}
}
