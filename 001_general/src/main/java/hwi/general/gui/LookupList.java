/*
 * Pairs a text field with a list: typing selects the list entry whose string form exactly matches
 * the text, and selecting an entry copies its string form into the field. A document listener on
 * the field calls setSelectedItem(String) on every edit, and the list's selection listener writes
 * back to the field only when the text differs. Methods that add, replace, find or select items
 * cast the model to DefaultListModel, which the constructor installs, so a model of another type
 * set through setListModel makes them fail.
 */
package hwi.general.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

public class LookupList extends JPanel {


  public void setListModel(ListModel model){
    lstList.setModel(model);
  }

  public ListModel getListModel(){
    return lstList.getModel();
  }

  public void addItem(Object item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    dlm.addElement(item);
  }

  public Object getItemAt(int index){
    return lstList.getModel().getElementAt(index);
  }

  public void setItemAt(int index,Object item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    dlm.set(index,item);
  }

  public void setSelectedIndex(int index){
    lstList.setSelectedIndex(index);
  }

  public int getSelectedIndex(){
    return lstList.getSelectedIndex();
  }

  /**
   * Matches by equals through the model, unlike the String overload, which compares string forms.
   */
  public void setSelectedItem(Object item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    if(contains(item)){
      lstList.setSelectedIndex(dlm.indexOf(item));
    }else{
      lstList.clearSelection();
    }
  }

  /**
   * Called with the field's text, this overload is chosen over the Object one. With items 'apple'
   * and 'apricot', the text 'ap' clears the selection and 'apple' selects index 0, because there
   * is no prefix matching.
   */
  public void setSelectedItem(String item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    if(contains(item)){
      lstList.setSelectedIndex(indexOf(item));
    }else{
      lstList.clearSelection();
    }
  }

  public Object getSelectedItem(){
    return lstList.getSelectedValue();
  }

  /**
   * Returns the first match, so with duplicate string forms the lowest index wins, and -1 when
   * nothing matches.
   */
  public int indexOf(String item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    Object[] objs = dlm.toArray();
    for(int i=0;i<objs.length;i++){
      if(objs[i].toString().equals(item))
        return i;
    }
    return -1;
  }

  public boolean contains(String item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    Object[] objs = dlm.toArray();
    for(Object obj:objs){
      if(obj.toString().equals(item))
        return true;
    }
    return false;
  }

  public boolean contains(Object item){
    DefaultListModel dlm = (DefaultListModel)lstList.getModel();
    return dlm.contains(item);
  }

  public LookupList() {
    initComponents();
    lstList.setModel(new DefaultListModel());
    // All three document events re-run the lookup, so deleting characters can clear a selection
    // made earlier.
    txtUserText.getDocument().addDocumentListener(new DocumentListener(){
      public void insertUpdate(DocumentEvent e) {
        setSelectedItem(txtUserText.getText());
      }
      public void removeUpdate(DocumentEvent e) {
        setSelectedItem(txtUserText.getText());
      }
      public void changedUpdate(DocumentEvent e) {
        setSelectedItem(txtUserText.getText());
      }
    });
  }

  private void initComponents() {
    txtUserText = new JTextField();
    scpList = new JScrollPane();
    lstList = new JList();

    txtUserText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        txtUserTextActionPerformed(evt);
      }
    });

    scpList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    lstList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        lstListValueChanged(evt);
      }
    });

    scpList.setViewportView(lstList);
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(txtUserText, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
      .add(scpList, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
      .add(txtUserText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(0, 0, 0)
      .add(scpList, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
    );
  }

  private void txtUserTextActionPerformed(ActionEvent evt) {
    setSelectedItem(txtUserText.getText());
  }

  /**
   * Fires for both user clicks and programmatic selection. After a typed match, the selected
   * value's string already equals the text, so setText is skipped and the field being edited is
   * not rewritten from within its own document event.
   */
  private void lstListValueChanged(ListSelectionEvent evt) {
    if(lstList.getSelectedValue()!=null){
      // Scrolls the list so a selection made by typing is visible.
      lstList.ensureIndexIsVisible(lstList.getSelectedIndex());
      if(!lstList.getSelectedValue().toString().equals(txtUserText.getText()))
        txtUserText.setText(lstList.getSelectedValue().toString());
    }
  }

  // Variables declaration
  private JList lstList;
  private JScrollPane scpList;
  private JTextField txtUserText;
  // End of variables declaration

}
