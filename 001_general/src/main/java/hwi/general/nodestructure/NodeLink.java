/*
 * A named tree node holding an ordered list of child nodes and a list of named fields. Each
 * child's parent link is kept in step with the parent's list by the private static helpers
 * makeChild and abandonChild. Children and fields can be looked up by name, position or field
 * data, and children can be reordered, swapped and replaced. clone builds a deep copy of the
 * subtree, and toString writes it in a tag form such as <a>[x='1']<b></b></a>, which
 * NodeTree.fromString parses back.
 */
package hwi.general.nodestructure;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Used for representing data structures a tree of nodes that
 * contain information. No parent restriction, provides standard
 * data structure handling functionality.
 * Field values can be set inconsistently, although it is recommended to
 * note if the field was not found, or replaced.
 * @see NodeField
 */
public class NodeLink implements Cloneable {
    
    /**
     * Name-based lookups call equals on each child's name, so children need non-null names.
     */
    private String myName = null;
    private NodeLink myParent = null;
    /**
     * List order gives the sibling positions used by getIndex, getChildByIndex, the swaps and the
     * move methods.
     */
    private ArrayList<NodeLink> myChildren = new ArrayList();
    /**
     * addField and createNewField refuse a name that is already present, but getFields returns
     * this live list, so entries added through it skip that check.
     */
    private ArrayList<NodeField> myFields = new ArrayList();
    
    public String getName() {
        return myName;
    }
    
    public void setName(String name) {
        myName = name;
    }
    
    public NodeLink getParent() {
        return myParent;
    }
    
    /**
     * A null parent detaches this node from its current parent; a non-null one appends this node
     * at the end of that parent's children.
     */
    public void setParent(NodeLink parentNode) {
        makeChild(this, parentNode);
    }
    
    /**
     * Compares siblings by identity, not equals; the root, having no parent, gives -1.
     */
    public int getIndex() {
        if( myParent == null) {
            return -1;
        }
        NodeLink[] family = myParent.getChildren();
        for( int sib = 0; sib < family.length; sib++ ) {
            if( family[sib] == this ) {
                return sib;
            }
        }
        return -1;
    }
    
    /**
     * Counts only siblings with the same name: for children named a, b, a, the second a gives 1.
     * exactPath relies on this.
     */
    public int getIndexByName() {
        if( myParent == null ) {
            return -1;
        }
        NodeLink[] family = myParent.getChildrenByName(getName());
        for( int sib = 0; sib < family.length; sib++ ) {
            if( family[sib] == this ) {
                return sib;
            }
        }
        return -1;
    }
    
    public NodeLink() {
        
    }
    
    public NodeLink(String name) {
        this();
        setName(name);
    }
    
    public NodeLink(String name, NodeLink parentNode) {
        this();
        setName(name);
        setParent(parentNode);
    }
    
    public NodeLink clone() {
        return recurseCloneCopy(this);
    }
    
    /**
     * Creates new nodes throughout, so the copy's top node has no parent, while each field's data
     * object is shared with the original rather than copied.
     */
    private NodeLink recurseCloneCopy(NodeLink original) {
        NodeLink n = new NodeLink(original.getName());
        for(NodeField f : original.getFields()) {
            n.setFieldForSure(f.getName(), f.getData());
        }
        for(NodeLink kid : original.getChildren()) {
            n.addChild(recurseCloneCopy(kid));
        }
        
        return n;
    }
    
    public int getChildCount() {
        return myChildren.size();
    }
    
    public int getChildCountByName(String name) {
        int count = 0;
        for(NodeLink n : myChildren) {
            if(n.getName().equals(name)) {
                count++;
            }
        }
        return count;
    }
    
    public int getChildCountByData(String fieldName, Object value) {
        int count = 0;
        for(NodeLink n : myChildren) {
            if(n.hasField(fieldName)) {
                Object data = n.getFieldData(fieldName);
                if(data.equals(value)) {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * Returns a new array, so callers may add or remove children while looping over it.
     */
    public NodeLink[] getChildren() {
        return myChildren.toArray(new NodeLink[0]);
    }
    
    public NodeLink[] getChildrenByName(String name) {
        ArrayList<NodeLink> childList = new ArrayList();
        for(NodeLink n : myChildren) {
            if(n.getName().equals(name)) {
                childList.add(n);
            }
        }
        return childList.toArray(new NodeLink[0]);
    }
    
    public NodeLink[] getChildrenByData(String fieldName, Object value) {
        ArrayList<NodeLink> childList = new ArrayList();
        for(NodeLink n : myChildren) {
            if(n.hasField(fieldName)) {
                Object data = n.getFieldData(fieldName); 
                if(data.equals(value)) {
                    childList.add(n);
                }
            }
        }
        return childList.toArray(new NodeLink[0]);
    }
    
    /**
     * An index at or past the end gives null; a negative one reaches ArrayList.get and throws.
     */
    public NodeLink getChildByIndex(int index) {
        if(myChildren.size() <= index) {
            return null;
        } else {
            return myChildren.get(index);
        }
    }
    
    /**
     * Both the list entry and the back-link to this node must hold.
     */
    public boolean hasChild(NodeLink child) {
        return myChildren.contains(child) && child.getParent() == this;
    }
    
    public void addChild(NodeLink child) {
        makeChild(child, this);
    }
    
    public NodeLink createNewChild(String name) {
        NodeLink child = new NodeLink(name);
        addChild(child);
        return child;
    }
    
    public void removeChild(NodeLink child) {
        abandonChild(child, this);
    }
    
    public void removeChildrenByName(String name) {
        for(Iterator<NodeLink> it = myChildren.iterator(); it.hasNext();) {
            NodeLink n = it.next();
            if(n.getName().equals(name)) {
                it.remove();
            }
        }
    }
    
    /**
     * Puts newChild at oldChild's position and points it at this node; returns false when oldChild
     * is not in the list.
     */
    public boolean replaceChild(NodeLink oldChild, NodeLink newChild) {
        int index = myChildren.indexOf(oldChild);
        if(index != -1) {
            myChildren.set(index, newChild);
            newChild.myParent = this;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * set returns the element it replaced, so one statement swaps both: for [a, b, c] and swap(a,
     * c), set(0, c) returns a, which set(2, a) stores, giving [c, b, a].
     */
    public boolean swapChildren(NodeLink child1, NodeLink child2) {
        if(hasChild(child1) && hasChild(child2)) {
            int idx1 = myChildren.indexOf(child1);
            int idx2 = myChildren.indexOf(child2);
            myChildren.set(idx2, myChildren.set(idx1, child2));
            return true;
        } else {
            return false;
        }
    }
    
    public String[] getFieldNames() {
        ArrayList<String> fieldNames = new ArrayList();
        for(NodeField field : myFields) {
            fieldNames.add(field.getName());
        }
        return fieldNames.toArray(new String[0]);
    }
    
    public boolean hasField(String fieldName) {
        NodeField field = getField(fieldName);
        return field != null;
    }
    
    public NodeField getField(String fieldName) {
        for(NodeField n : myFields) {
            if(n.getName().equals(fieldName)) {
                return n;
            }
        }
        return null;
    }
    
    public ArrayList<NodeField> getFields() {
        return myFields;
    }
    
    /**
     * If a field with that name already exists, this returns false and leaves the existing field
     * untouched.
     */
    public boolean addField(NodeField field) {
        if(! hasField(field.getName()) ) {
            myFields.add(field);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean createNewField(String fieldName, Object fieldData) {
        if(! hasField(fieldName) ) {
            NodeField newField = new NodeField(fieldName, fieldData);
            addField(newField);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean removeField(String fieldName) {
        NodeField field = getField(fieldName);
        if(field != null) {
            myFields.remove(field);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean eraseFieldData(String fieldName) {
        NodeField field = getField(fieldName);
        if(field != null) {
            field.setData(null);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean setFieldData(String fieldName, Object fieldData) {
        NodeField field = getField(fieldName);
        if(field != null) {
            field.setData(fieldData);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Updates the data when the field exists and otherwise adds it, so afterwards the field exists
     * and holds this data.
     */
    public void setFieldForSure(String fieldName, Object fieldData) {
        if(hasField(fieldName)) {
            setFieldData(fieldName, fieldData);
        } else {
            createNewField(fieldName, fieldData);
        }
    }
    
    public Object getFieldData(String fieldName) {
        NodeField field = getField(fieldName);
        if(field != null) {
            return field.getData();
        } else {
            return null;
        }        
    }
    
    public void makeOrphan() {
        if(getParent() != null) {
            abandonChild(this, getParent());
        }
    }
    
    /**
     * The first child stays in place; any other node trades places with its previous sibling.
     * moveDownInOrder mirrors this with the last child and the next sibling.
     */
    public void moveUpInOrder() {
        if( myParent != null && getIndex() != 0 ) {
            NodeLink switcher = myParent.getChildByIndex(getIndex() - 1);
            myParent.swapChildren(this, switcher);
        }
    }
    
    public void moveDownInOrder() {
        if( myParent != null && getIndex() != myParent.getChildCount() - 1 ) {
            NodeLink switcher = myParent.getChildByIndex(getIndex() + 1);
            myParent.swapChildren(this, switcher);
        }
    }
    
    public String toString() {
        return Stringify(this);
    }
    
    /**
     * Writes the node, its fields in list order and its children recursively; a node a with field
     * x=1 and child b gives <a>[x='1']<b></b></a>.
     */
    private String Stringify(NodeLink baseNode) {
        StringBuffer output = new StringBuffer();
        
        output.append("<"+ baseNode.getName()+ ">");
        for(NodeField f : baseNode.getFields()) {
            output.append(f.toString());
        }
        for(NodeLink n : baseNode.getChildren()) {
            output.append(this.Stringify(n));
        }
        output.append("</" + baseNode.getName() + ">");
        
        return output.toString();
    }
    
    /**
     * Joins names from the root down, as in /root/a/b; siblings that share a name also share the
     * same path.
     */
    public String stringPath() {
        StringBuffer path = new StringBuffer();
        
        for( NodeLink n = this; n != null; n = n.getParent()) {
            path.insert(0, "/" + n.getName());
        }
        
        return path.toString();
    }
    
    /**
     * Adds each node's position among same-named siblings, as in /root[-1]/a[0]/b[1]; the top node
     * has no parent and so always shows -1.
     */
    public String exactPath() {
        StringBuffer path = new StringBuffer();
        
        for( NodeLink n = this; n != null; n = n.getParent()) {
            path.insert(0, "/" + n.getName() + "[" + n.getIndexByName() + "]");
        }
        
        return path.toString();
    }
    
    /**
     * Being static, this updates the private fields of both nodes. A null parent with a non-null
     * child detaches the child from any parent it has; otherwise the child is appended and its
     * parent set.
     */
    private static void makeChild(NodeLink child, NodeLink parent) {
        if( parent == null && child != null ) {
            if( child.getParent() != null ) {
                abandonChild(child, child.getParent());
            }
        } else {
            parent.myChildren.add(child);
            child.myParent = parent;
        }
    }
    
    /**
     * The parent link is cleared even when the child was not in the list.
     */
    private static void abandonChild(NodeLink child, NodeLink parent) {
        if(parent.myChildren.contains(child)) {
            parent.myChildren.remove(child);
        }
        child.myParent = null;
    }
    
}
