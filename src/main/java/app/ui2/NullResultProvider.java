package app.ui2;

import androidx.lifecycle.n0_2;
import inject.InjectionScope;
import inject.InstanceFactory;

/**
 * Always yields null, whatever scope and owner are passed.
 */
public final class NullResultProvider implements InstanceFactory {
    @Override
    public final Object create(InjectionScope scope, n0_2 owner) {
        return null;
    }
}
