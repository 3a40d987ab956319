/*
 * Value holder tying a CheckoutPriceBackend to its createdAt and updatedAt times, vintage id,
 * currency string and BandType; every field is final and set only by the constructor.
 */
package checkout;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import on.BandType;

public final class CheckoutPriceRecord
{
    public final CheckoutPriceBackend backend;
    public final long createdAt;
    public final long updatedAt;
    /**
     * Boxed, so a record can carry no vintage id at all.
     */
    public final Long vintageId;
    public final String currency;
    public final BandType binder;

    public CheckoutPriceRecord(final CheckoutPriceBackend backend, final long createdAt, final long updatedAt,
            final Long vintageId, final String currency, final BandType binder) {
        this.backend = backend;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.vintageId = vintageId;
        this.currency = currency;
        this.binder = binder;
    }
}
