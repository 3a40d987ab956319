/*
 * Wraps a Kotlin Function1, the given VintageAccessor, as a java.util.function.Function. apply
 * forwards its argument to invoke and casts the result to VintageBackend.
 */
package app.usecase;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class VintageBackendFunction implements Function {
    public final Function1 mapper;

    public VintageBackendFunction(VintageAccessor vintageAccessor) {
        this.mapper = vintageAccessor;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return (VintageBackend) this.mapper.invoke(obj);
    }
}
