package app.usecase;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import kotlin.jvm.functions.Function1;

/**
 * Reads the VintageBackend out of an item; VintageBackendFunction adapts it to java.util.function.
 */
public interface VintageAccessor extends Function1<Object, VintageBackend> {
}
