package app.address;

import com.soltator.jsonModels.address.Customer;

import java.io.Serializable;
import java.util.HashMap;

import app.checkout5.PaymentMethodBase;

/**
 * Implements Serializable, so every field's type must also be serializable for the form to
 * serialize.
 */
public final class CheckoutForm implements Serializable {
    public Customer customer;
    public String countryCode;
    public String stateCode;
    public HashMap<String, String> fieldLabels;
    public HashMap<String, String> fieldHints;
    public HashMap<String, String> fieldErrors;
    public HashMap<String, String> fieldOptions;
    /** Field values of the address as entered, by field key. */
    public HashMap<String, String> addressFields;
    /** The prefilled shipping and billing addresses, by field key. */
    public HashMap<String, String> shippingAddress;
    public HashMap<String, String> billingAddress;
    public PaymentMethodBase validator;
    public boolean saved;
}
