/*
 * Lists YAML collection styles as a tri-state Boolean: true for flow, false for block and null for
 * automatic; AUTO prints as "Flow style: 'null'".
 */
package yaml.model;

public enum FlowStyle {
    FLOW(Boolean.TRUE), 
    BLOCK(Boolean.FALSE), 
    AUTO(null);
    
    public final Boolean styleBoolean;
    
    private FlowStyle(final Boolean bool) {
        this.styleBoolean = bool;
    }
    
    @Override
    public String toString() {
        return "Flow style: '" + this.styleBoolean + "'";
    }
}
