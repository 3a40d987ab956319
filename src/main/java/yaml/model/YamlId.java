/*
 * Builds a representer and resolver, links both to one shared cache, empties that cache if it is
 * marked dirty, and builds an ID from this object's identity hash. The cacheSet flags decide the
 * linking: the first unlinked side adopts the other's cache and creates it first if it is null.
 * toString returns the ID, which is "Yaml:" followed by the decimal identity hash.
 */
package yaml.model;

import helpers.DensityUtils;

import java.util.Collection;

import cache.Cache;
import emitter.Emitter;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.resolver.Resolver;

public final class YamlId
{
    public final String id;
    
    public YamlId() {
        final Representer representerYamlTags;
        representerYamlTags = new Representer();
        final Resolver resolverYamlTags;
        resolverYamlTags = new Resolver();
        final DumpStyle[] dumpStyles = DumpStyle.values();
        final FlowStyle[] flowStyles = FlowStyle.values();
        new DensityUtils();
        new Emitter();
        // If the representer is not linked yet, it takes the resolver's cache, creating one first
        // when needed, and is marked as linked.
        if (!representerYamlTags.cacheSet) {
            if (resolverYamlTags.cache == null) {
                resolverYamlTags.cache = new Cache();
            }
            representerYamlTags.cache = resolverYamlTags.cache;
            representerYamlTags.cacheSet = true;
            for (final TypeDescription typeDescription : (Collection<TypeDescription>) representerYamlTags.typeDefinitions.values()) {
            }
        }
        else if (!resolverYamlTags.cacheSet) {
            // Reached only when the representer was already linked; the resolver then adopts the
            // representer's cache in the same way.
            if (representerYamlTags.cache == null) {
                representerYamlTags.cache = new Cache();
            }
            resolverYamlTags.cache = representerYamlTags.cache;
            resolverYamlTags.cacheSet = true;
            for (final TypeDescription typeDescription : resolverYamlTags.typeDefinitions.values()) {
            }
        }
        // Makes sure a cache exists even when both sides were already linked.
        if (resolverYamlTags.cache == null) {
            resolverYamlTags.cache = new Cache();
        }
        final Cache tagsCache;
        tagsCache = resolverYamlTags.cache;
        // A dirty cache is cleared and its flag reset before use.
        if (tagsCache.dirty) {
            tagsCache.dirty = false;
            tagsCache.entries.clear();
        }
        // Identity hashes are not guaranteed unique, so two instances can end up with the same ID.
        this.id = "Yaml:" + System.identityHashCode(this);
    }
    
    @Override
    public String toString() {
        return this.id;
    }
}
