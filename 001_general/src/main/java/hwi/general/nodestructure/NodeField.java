package hwi.general.nodestructure;

/**
 * NodeField used by NodeLink to store information.
 * Contains a name String and a data Object.
 * @see NodeLink
 */
public class NodeField {
    
    private String myName = null;
    private Object myData = null;
    
    public String getName() {
        return myName;
    }
    
    public void setName(String name) {
        myName = name;
    }
    
    public Object getData() {
        return myData;
    }
    
    public void setData(Object data) {
        myData = data;
    }
    
    public NodeField(String name, Object data) {
        setName(name);
        setData(data);
    }
    
    /**
     * Throws NullPointerException when either name is null.
     */
    public int compareName(NodeField otherField) {
        return myName.compareTo(otherField.getName());
    }
    
    /**
     * A null data value prints as empty, for example [size=''], which matches a field holding "".
     */
    public String toString() {
        String data = getData() == null ? "" : getData().toString();
        return "[" + getName() + "='" + data + "']";
    }
    
    
}
