/*
 * Lets the user enter one value whose type is chosen from DataType, showing one card per type
 * beside an enter button and a null button. setDataType switches a CardLayout to the card whose
 * name equals the enum constant's name. Either button sets the returnNull flag and then notifies
 * the registered ActionListeners with the command "Enter" or "Null". A listener then calls
 * getValue. It reads the widget for the current type, or yields null, and in both cases resets
 * every widget and the flag. Each press therefore yields its value once, and later getValue calls
 * return null until Enter is pressed again.
 */
package hwi.general.gui;

import hwi.general.routines.CompManip;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Allows input of an object that can be 1 of any of the following
 *   data types {integer, decimal, string, date/time, boolean}.
 */
public class MultiValInput extends javax.swing.JPanel
{
	// *** ENUMERATIONS ***
	public enum DataType {Integer, Decimal, String, Date, Boolean}

	// *** DATA MEMBERS ***
	private DataType myDataType = DataType.String;
	/**
	 * True means getValue answers null; it starts true, becomes false only when the enter button
	 * is pressed, and is put back to true by reset, which every getValue call runs.
	 */
	private boolean returnNull = true;
	/**
	 * Listeners notified by fireAction in the order they were added; adding the same listener
	 * twice makes it be called twice.
	 */
	private List<ActionListener> myActionListeners = new ArrayList<>();
	
	// *** CONSTRUCTION ***
	public MultiValInput() { initComponents(); setDataType(myDataType); }

	// *** METHODS ***
	/**
	 * Sets the data type to interactively enter data for.
	 * @param type The desired data type.
	 */
	public void setDataType(DataType type)
	{
		// Store type.
		myDataType = type;

		// Select appropriate panel.
		CardLayout layout = (CardLayout)pnlDataType.getLayout();
		// The lookup is by name, so each enum constant must equal a card name given in
		// initComponents; CardLayout ignores an unknown name and leaves the previous card showing.
		layout.show(pnlDataType, myDataType.name());
	}

	/**
	 * Gets the current data type.
	 * @return The currently set data type (may be NULL).
	 */
	public DataType getDataType() { return myDataType; }

	/**
	 * Resets all dataentry comps back to default values.
	 */
	public void reset()
	{
		// Clear values.
		spnInteger.setValue(0);
		// The decimal spinner's model holds Doubles, so it is reset with 0.0; the integer spinner
		// keeps JSpinner's default integer model and takes 0.
		spnDecimal.setValue(0.0);
		txtString.setText("");
		// The date widget returns to the current time, not to a fixed date.
		tchDate.setTime(new Date());
		// rdoTrue belongs to bgpBoolean, so selecting it deselects rdoFalse.
		rdoTrue.setSelected(true);
		repaint();

		// Set flag.
		returnNull = true;
	}
	
	/**
	 * Return entered value or null if null button pressed or no value
	 *   specified.
	 */
	public Object getValue()
	{
		// Collect current value if available (else returned object will be null).
		if(returnNull)
		{
			// Resetting on the null path too leaves the form empty for the next entry.
			reset();
			return null;
		}
		Object o = null;
		// Only the widget for the current type is read; anything typed into other cards is ignored
		// and then cleared by reset.
		switch(getDataType())
		{
			case Integer:
				// The integer spinner yields an Integer. The decimal spinner yields a Double from
				// its model. The text field yields a String, which may be empty. The date case
				// takes tchDate.getTime().
				o = spnInteger.getValue();
				break;
			case Decimal:
				o = spnDecimal.getValue();
				break;
			case String:
				o = txtString.getText();
				break;
			case Date:
				o = tchDate.getTime();
				break;
			case Boolean:
				// The button group normally keeps one choice selected, so this yields true or
				// false; o stays null only if neither button is selected.
				if(rdoTrue.isSelected())
					o = true;
				else if(rdoFalse.isSelected())
					o = false;
				break;
		}

		// Clear dataEntry.
		reset();

		// Return collected value.
		return o;
	}
	
	/**
	 * Adds an action listener to recieve notifications when the enter or
	 *   null button is pressed.
	 * @param l The new listener to add.
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		// These methods and fireAction are synchronized on this panel, so adding or removing waits
		// while listeners are being notified.
		myActionListeners.add(l);
	}
	/**
	 * Removes an action listener.
	 * @param l The listener to remove.
	 */
	public synchronized void removeActionListener(ActionListener l)
	{
		myActionListeners.remove(l);
	}
	protected synchronized void fireAction(ActionEvent evt)
	{
		// The same event object goes to every listener, so its source is this panel and its
		// command is "Enter" or "Null".
		for(ActionListener l : myActionListeners)
			l.actionPerformed(evt);
	}
	
	public void setEnabled(boolean enabled)
	{
		// Set enabled for all child components.
		super.setEnabled(enabled);
		// JPanel.setEnabled does not pass the state down to children, so every descendant of the
		// card panel is set explicitly. The two buttons sit outside pnlDataType and are set
		// separately.
		ArrayList<Component> comps = CompManip.getDescendentComponents(pnlDataType);
		for(int c = 0; c < comps.size(); c++)
			comps.get(c).setEnabled(enabled);
		btnEnterValue.setEnabled(enabled);
		btnNullValue.setEnabled(enabled);

		// Repaint.
		repaint();
	}
	
	// *** AUTOGEN BLOCK ***
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup bgpBoolean;
	private javax.swing.JButton btnEnterValue;
	private javax.swing.JButton btnNullValue;
	private javax.swing.JLabel lblBoolean;
	private javax.swing.JLabel lblDate;
	private javax.swing.JLabel lblDecimal;
	private javax.swing.JLabel lblInteger;
	private javax.swing.JLabel lblString;
	private javax.swing.JPanel pnlBoolean;
	/**
	 * Card container holding one panel per DataType, keyed by the constant's name.
	 */
	private javax.swing.JPanel pnlDataType;
	private javax.swing.JPanel pnlDate;
	private javax.swing.JPanel pnlDecimal;
	private javax.swing.JPanel pnlInteger;
	private javax.swing.JPanel pnlString;
	private javax.swing.JRadioButton rdoFalse;
	private javax.swing.JRadioButton rdoTrue;
	private javax.swing.JSpinner spnDecimal;
	private javax.swing.JSpinner spnInteger;
	/**
	 * Date and time widget; getTime supplies the Date value and setTime receives the current time
	 * on reset.
	 */
	private hwi.general.gui.JTimeChooser tchDate;
	private javax.swing.JTextField txtString;
	// End of variables declaration//GEN-END:variables

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		bgpBoolean = new javax.swing.ButtonGroup();
		pnlDataType = new javax.swing.JPanel();
		pnlInteger = new javax.swing.JPanel();
		spnInteger = new javax.swing.JSpinner();
		lblInteger = new javax.swing.JLabel();
		pnlDecimal = new javax.swing.JPanel();
		lblDecimal = new javax.swing.JLabel();
		spnDecimal = new javax.swing.JSpinner();
		pnlString = new javax.swing.JPanel();
		lblString = new javax.swing.JLabel();
		txtString = new javax.swing.JTextField();
		pnlDate = new javax.swing.JPanel();
		lblDate = new javax.swing.JLabel();
		tchDate = new hwi.general.gui.JTimeChooser();
		pnlBoolean = new javax.swing.JPanel();
		lblBoolean = new javax.swing.JLabel();
		rdoTrue = new javax.swing.JRadioButton();
		rdoFalse = new javax.swing.JRadioButton();
		btnEnterValue = new javax.swing.JButton();
		btnNullValue = new javax.swing.JButton();

		// CardLayout shows one card at a time; the first card added stays visible until
		// setDataType runs, which the constructor does right after this method.
		pnlDataType.setLayout(new java.awt.CardLayout());

		lblInteger.setText("Integer");

		javax.swing.GroupLayout pnlIntegerLayout = new javax.swing.GroupLayout(pnlInteger);
		pnlInteger.setLayout(pnlIntegerLayout);
		// Label and spinner share one column that starts at 125 pixels and stretches with the
		// panel; the other cards repeat this pattern.
		pnlIntegerLayout.setHorizontalGroup(
			pnlIntegerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlIntegerLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlIntegerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(lblInteger, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
					.addComponent(spnInteger, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
				.addContainerGap())
		);
		pnlIntegerLayout.setVerticalGroup(
			pnlIntegerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlIntegerLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblInteger)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(spnInteger, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(27, Short.MAX_VALUE))
		);

		// Each card's name must equal a DataType constant name, because setDataType selects cards
		// by name().
		pnlDataType.add(pnlInteger, "Integer");

		lblDecimal.setText("Decimal");

		// A Double model with no minimum or maximum, a step of 1.0 and a start of 0.0, so getValue
		// returns a Double for decimals.
		spnDecimal.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

		javax.swing.GroupLayout pnlDecimalLayout = new javax.swing.GroupLayout(pnlDecimal);
		pnlDecimal.setLayout(pnlDecimalLayout);
		pnlDecimalLayout.setHorizontalGroup(
			pnlDecimalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlDecimalLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlDecimalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(spnDecimal, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
					.addComponent(lblDecimal, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
				.addContainerGap())
		);
		pnlDecimalLayout.setVerticalGroup(
			pnlDecimalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlDecimalLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblDecimal)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(spnDecimal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(27, Short.MAX_VALUE))
		);

		pnlDataType.add(pnlDecimal, "Decimal");

		lblString.setText("Text");

		javax.swing.GroupLayout pnlStringLayout = new javax.swing.GroupLayout(pnlString);
		pnlString.setLayout(pnlStringLayout);
		pnlStringLayout.setHorizontalGroup(
			pnlStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlStringLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(txtString, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
					.addComponent(lblString, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
				.addContainerGap())
		);
		pnlStringLayout.setVerticalGroup(
			pnlStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlStringLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblString)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtString, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(27, Short.MAX_VALUE))
		);

		pnlDataType.add(pnlString, "String");

		lblDate.setText("Date/Time");

		javax.swing.GroupLayout pnlDateLayout = new javax.swing.GroupLayout(pnlDate);
		pnlDate.setLayout(pnlDateLayout);
		pnlDateLayout.setHorizontalGroup(
			pnlDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlDateLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(tchDate, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
					.addComponent(lblDate, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
				.addContainerGap())
		);
		pnlDateLayout.setVerticalGroup(
			pnlDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlDateLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblDate)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(tchDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(27, Short.MAX_VALUE))
		);

		pnlDataType.add(pnlDate, "Date");

		lblBoolean.setText("Boolean");

		// Both radio buttons share bgpBoolean, so only one can be selected; rdoTrue starts
		// selected, matching reset.
		bgpBoolean.add(rdoTrue);
		rdoTrue.setSelected(true);
		rdoTrue.setText("True");

		bgpBoolean.add(rdoFalse);
		rdoFalse.setText("False");

		javax.swing.GroupLayout pnlBooleanLayout = new javax.swing.GroupLayout(pnlBoolean);
		pnlBoolean.setLayout(pnlBooleanLayout);
		pnlBooleanLayout.setHorizontalGroup(
			pnlBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlBooleanLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(pnlBooleanLayout.createSequentialGroup()
						.addComponent(rdoTrue, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(rdoFalse)
						.addContainerGap())
					.addGroup(pnlBooleanLayout.createSequentialGroup()
						.addComponent(lblBoolean, javax.swing.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
						.addGap(57, 57, 57))))
		);

		// Gives the two radio buttons the same width.
		pnlBooleanLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {rdoFalse, rdoTrue});

		pnlBooleanLayout.setVerticalGroup(
			pnlBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnlBooleanLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblBoolean)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnlBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(rdoTrue)
					.addComponent(rdoFalse))
				.addContainerGap(23, Short.MAX_VALUE))
		);

		pnlDataType.add(pnlBoolean, "Boolean");

		btnEnterValue.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		// Both button icons are loaded as classpath resources from the graphics folder under this
		// package.
		btnEnterValue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hwi/general/gui/resources/graphics/objectValue.png"))); // NOI18N
		btnEnterValue.setToolTipText("Submit value");
		// The anonymous listener forwards to btnEnterValueActionPerformed, which sets the flag and
		// notifies this panel's own listeners.
		btnEnterValue.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnEnterValueActionPerformed(evt);
			}
		});

		btnNullValue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hwi/general/gui/resources/graphics/nullValue.png"))); // NOI18N
		btnNullValue.setToolTipText("Use NULL value");
		btnNullValue.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnNullValue.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnNullValueActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// The card panel takes the spare width, with the two buttons stacked in a column on its
		// right.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(pnlDataType, javax.swing.GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(btnNullValue, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(btnEnterValue, 0, 0, Short.MAX_VALUE))
				.addContainerGap())
		);

		// The buttons get the same width here and the same height below.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnEnterValue, btnNullValue});

		// Vertically, the null button sits at the top and the enter button at the bottom with a
		// stretchable gap between them, while the card panel fills the full height.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(btnNullValue)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(btnEnterValue)
				.addContainerGap())
			.addComponent(pnlDataType, 0, 0, Short.MAX_VALUE)
		);

		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnEnterValue, btnNullValue});

	}// </editor-fold>//GEN-END:initComponents

	private void btnEnterValueActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnEnterValueActionPerformed
	{//GEN-HEADEREND:event_btnEnterValueActionPerformed
		// The flag is cleared before fireAction, so a listener that calls getValue during the
		// event receives the entered value rather than null.
		returnNull = false;
		fireAction(new ActionEvent(this, evt.getID(), "Enter"));
	}//GEN-LAST:event_btnEnterValueActionPerformed

	private void btnNullValueActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNullValueActionPerformed
	{//GEN-HEADEREND:event_btnNullValueActionPerformed
		// The flag is set before notifying, so a listener that calls getValue receives null, and
		// that call resets the widgets.
		returnNull = true;
		fireAction(new ActionEvent(this, evt.getID(), "Null"));
	}//GEN-LAST:event_btnNullValueActionPerformed
}
