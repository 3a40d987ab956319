/*
 * Maps a Stripe card brand, or its display name, to a payment icon drawable loaded through the
 * application instance. getCardBrandIconByName finds the brand whose display name matches and
 * delegates to getCardBrandIcon.
 */
package app.checkout2;

import android.graphics.drawable.Drawable;

import com.stripe.android.model.CardBrand;
import com.soltator.CoreApplication;
import com.soltator.checkout.R;

import androidx.appcompat.content.res.AppCompatResources;

public final class CardBrandIcons {
    public static Drawable getCardBrandIcon(CardBrand cardBrand) {
        CoreApplication app = CoreApplication.instance;
        // Default icon. It is kept for a null brand and for any brand not named in the switch.
        int i = R.drawable.ic_payment_unknown_card;
        if (cardBrand == null) {
            return AppCompatResources.getDrawable(app, i);
        }
        switch (cardBrand) {
            case Visa:
                i = R.drawable.ic_payment_visa;
                break;
            case MasterCard:
                i = R.drawable.ic_payment_mastercard;
                break;
            case AmericanExpress:
                i = R.drawable.ic_payment_amex;
                break;
            case JCB:
                i = R.drawable.ic_payment_jcb;
                break;
            case DinersClub:
                i = R.drawable.ic_payment_dinersclub;
                break;
            case Discover:
                i = R.drawable.ic_payment_discover;
                break;
            case UnionPay:
                i = R.drawable.ic_payment_unionpay;
                break;
        }
        return AppCompatResources.getDrawable(app, i);
    }

    public static Drawable getCardBrandIconByName(String name) {
        // Matching ignores case. A null or unknown name matches nothing and returns null, unlike a
        // null brand, which gets the default icon.
        for (CardBrand cardBrand : CardBrand.values()) {
            if (cardBrand.getDisplayName().equalsIgnoreCase(name)) {
                return getCardBrandIcon(cardBrand);
            }
        }
        return null;
    }
}
