/*
 * Shows a scrollable list with a check box beside each item: a JList of CheckBoxItem flags sits in
 * the row header and a JList of descriptions in the viewport, matched by index and by a shared row
 * height. Pressing a box, or double-clicking a description, flips that row's flag; pressing a box
 * also selects the row and notifies the registered ActionListeners, and both paths redispatch the
 * mouse event to the CheckList. The constructor fills both lists with sample fruit names, which
 * setList replaces.
 */
package hwi.general.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

// ------------------------------------------------------------------------------------------------
public class CheckList extends JScrollPane {
	private JList			myDescriptionList	= null;
	private JList			myCheckList			= null;
	/**
	 * Kept apart from Swing's listener list; doCheckAction calls them in the order added, and one
	 * added twice is called twice.
	 */
	private ArrayList<ActionListener> myActionListeners = new ArrayList<ActionListener>();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        myDescriptionList.setEnabled(enabled);
        myCheckList.setEnabled(enabled);
    }
    
    public int getSelectedIndex(){ return myDescriptionList.getSelectedIndex(); }
    public void setSelectedIndex( int index ){ myDescriptionList.setSelectedIndex(index); }
    
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        myDescriptionList.setFocusable(focusable);
        myCheckList.setFocusable(focusable);
    }

    
    
    public void addActionListener( ActionListener al ){ myActionListeners.add(al); }
    public void removeActionListener( ActionListener al ){ myActionListeners.remove(al); }
    public void doCheckAction( int index, boolean checked ) {
        // The row index travels in the event's id and the command names the new state; e.g.
        // ticking row 2 sends id 2 and checked.
        ActionEvent ae = new ActionEvent(this, index, checked?"checked":"unchecked");
        for ( int a=0; a < myActionListeners.size(); ++a )
            myActionListeners.get(a).actionPerformed(ae);       
    }
    
    public int getListSize(){ return myDescriptionList.getModel().getSize(); }
    /**
     * Changes the flags without notifying the action listeners.
     */
    public void selectAll(boolean selected) {
        for ( int i=0;i<myCheckList.getModel().getSize(); ++i ) {
            ((CheckBoxItem)myCheckList.getModel().getElementAt(i)).setChecked(selected);
        }
        repaint();
    }
    
    public void setList( Object[] listData ){
        // Both lists are replaced together so row i of each still names the same item; every new
        // box starts unchecked.
        myCheckList.setListData(buildCheckBoxItems(listData.length));
        myDescriptionList.setListData(listData);
    }
    
    public void setSelected( Object item, boolean checked ) {
        for ( int i=0;i<myCheckList.getModel().getSize(); ++i ) {
            if ( myDescriptionList.getModel().getElementAt(i).equals(item) )
                ((CheckBoxItem)myCheckList.getModel().getElementAt(i)).setChecked(checked);
        }
        repaint();
    }
    
    /**
     * Returns checked items when selected is true and unchecked ones otherwise, in list order;
     * with Apple and Cherry ticked in the sample list, getSelected(false) returns the other five
     * fruits.
     */
    public Object[] getSelected( boolean selected ){
        ArrayList<Object> selectedItems = new ArrayList<Object>();
        for ( int i=0;i<myCheckList.getModel().getSize(); ++i ) {
            CheckBoxItem item = (CheckBoxItem)myCheckList.getModel().getElementAt(i);
            if ( selected ) {
                if ( item.isChecked() )
                    selectedItems.add(myDescriptionList.getModel().getElementAt(i));
            } else {
                if ( !item.isChecked() )
                    selectedItems.add(myDescriptionList.getModel().getElementAt(i));
            }                    
        }
        return selectedItems.toArray( new Object[0] );
    }
    
    public Object getItem(int index) {
        return myDescriptionList.getModel().getElementAt(index);
    }
	

	 public CheckList() {
		String[] listData = { "Apple", "Orange", "Cherry", "Blue Berry",
			"Banana", "Red Plum", "Watermelon" };

		final JList listCheckBox = new JList(buildCheckBoxItems(listData.length) );
		final JList listDescription = new JList(listData);
		listDescription.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		listDescription.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				// Only the press that completes a double click toggles; a single press just
				// selects the description.
				if (me.getClickCount() != 2)
					return;
				int selectedIndex = listDescription.locationToIndex(me.getPoint());

				// locationToIndex gives -1 for an empty list, while a press below the last row
				// still maps to the last row.
				if (selectedIndex < 0)  return;

				CheckBoxItem item = (CheckBoxItem) listCheckBox.getModel()
					.getElementAt(selectedIndex);

				item.setChecked(!item.isChecked());
				listCheckBox.repaint();
				// Redispatching lets mouse listeners added to the CheckList itself see the press.
				clickThis( me );
			}
		});

		listCheckBox.setCellRenderer(new CheckBoxRenderer());
		listCheckBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		listCheckBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				int selectedIndex = listCheckBox.locationToIndex(me.getPoint());

				if (selectedIndex < 0)  return;

				CheckBoxItem item = (CheckBoxItem) listCheckBox.getModel()
					.getElementAt(selectedIndex);

				item.setChecked(!item.isChecked());
				// Keeps the description selection on the row whose box was toggled.
				listDescription.setSelectedIndex(selectedIndex);
				listCheckBox.repaint();

                // Runs after the toggle, so listeners receive the new state.
                doCheckAction(selectedIndex, item.isChecked());
				clickThis( me );
			}
		});

		setRowHeaderView(listCheckBox);
		setViewportView(listDescription);
		// Both lists share the 20 pixel row height, so row i of the boxes lines up with row i of
		// the descriptions as the row header scrolls with the viewport.
		listDescription.setFixedCellHeight(20);
		listCheckBox.setFixedCellHeight(listDescription.getFixedCellHeight());
		listCheckBox.setFixedCellWidth(20);

		myCheckList = listCheckBox;
		myDescriptionList = listDescription;

		setSize(350, 200);
		setVisible(true);
	}

	private CheckBoxItem[] buildCheckBoxItems( int totalItems )
	{	// create default check box items and return
		CheckBoxItem[] checkboxItems = new CheckBoxItem[totalItems];
		for ( int counter = 0; counter < totalItems; ++counter ) {
			checkboxItems[counter] = new CheckBoxItem();
		}
		return checkboxItems;
	}

	private void clickThis( AWTEvent e )
	{	// allow outgoing messages from regenerated events
		dispatchEvent( e );
	}

	// -------------------------------------------------------------------------------------------

	class CheckBoxItem {
		private boolean	isChecked	= false;

		public CheckBoxItem() {
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean value) {
			isChecked = value;
		}
	}

	// -------------------------------------------------------------------------------------------

	class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
		public CheckBoxRenderer() {
			setBackground(UIManager.getColor("List.textBackground"));
			setForeground(UIManager.getColor("List.textForeground"));
		}

		public Component getListCellRendererComponent(JList listBox,
			Object obj, int currentindex, boolean isSelected,
			boolean hasFocus) {
			// One renderer paints every row, set to that row's flag before each return; the row's
			// selection and focus are not drawn.
			setSelected(((CheckBoxItem) obj).isChecked());
			return this;
		}
	}
}
