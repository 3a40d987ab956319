/*
 * A shared, stateless instance that serves two roles. As a function it turns a PairResponse into a
 * PairModel with the two values swapped, second first. As a Supplier it returns zzpl.zzc().
 */
package interceptor;

import com.google.android.gms.internal.measurement.zzpl;

import java.util.List;

import core.functional.Function2;
import model.PairModel;
import response.PairResponse;

import kotlin.collections.EmptyList;
import com.google.common.base.Supplier;

public final class SingletonMapper implements Function2, Supplier {

    public static final SingletonMapper INSTANCE = new SingletonMapper();

    @Override
    public Object apply(Object o) {
        PairResponse response = (PairResponse) o;
        return new PairModel(response.getSecond(), response.getFirst());
    }

    @Override
    public Object get() {
        List list = EmptyList.INSTANCE;
        return zzpl.zzc();
    }
}
