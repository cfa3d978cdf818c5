/*
 * A Swing tree node that carries a type name fixed at construction and a separate data object next
 * to the node's usual user object.
 */
package hwi.general.models;

import javax.swing.tree.DefaultMutableTreeNode;

public class TypedTreeNode extends DefaultMutableTreeNode {
    
    /**
     * Every constructor overwrites this default with the given type name, and there is no setter,
     * so the type never changes afterwards.
     */
    private String myType = "None";
    private Object myDataObject = null;
    
    public String getType() {
        return myType;
    }
    
    public Object getDataObject() {
        return myDataObject;
    }
    
    public void setDataObject(Object dataObject) {
        myDataObject = dataObject;
    }
    
    public TypedTreeNode(String typeName) {
        super();
        myType = typeName;
    }
    
    public TypedTreeNode(Object userObject, String typeName) {
        super(userObject);
        myType = typeName;
    }
    
    public TypedTreeNode(Object userObject, boolean allowsChildren, String typeName) {
        super(userObject, allowsChildren);
        myType = typeName;
    }
    
    public TypedTreeNode(Object userObject, Object dataObject, String typeName) {
        this(userObject, typeName);
        setDataObject(dataObject);
    }
    
}
