/*
 * Describes how a Java class maps to a YAML tag and renders both in toString. Instances from the
 * working constructor always carry an empty, immutable property map and an empty name set, so only
 * type and tag vary.
 */
package yaml.model;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.yaml.snakeyaml.nodes.Tag;

public final class TypeDescription {
    public final Map<String, Object> properties;
    public final Set<String> propertyNames;
    public final Class<? extends Object> type;
    public final Tag tag;
    
    static {
        Logger.getLogger(TypeDescription.class.getPackage().getName());
    }
    
    public TypeDescription(final Class<? extends Object> clazz, final Tag tag, final Class<?> impl) {
        // Collections.emptyMap and emptySet are immutable, so any attempt to add a property throws
        // UnsupportedOperationException.
        this.properties = Collections.emptyMap();
        this.propertyNames = Collections.emptySet();
        this.type = clazz;
        this.tag = tag;
    }
    
    @Override
    public String toString() {
        return "TypeDescription for " + this.type + " (tag='" + this.tag + "')";
    }
    
    /**
     * throw null raises a NullPointerException, so this constructor always throws.
     */
    public TypeDescription() {
        throw null;
    }
}
