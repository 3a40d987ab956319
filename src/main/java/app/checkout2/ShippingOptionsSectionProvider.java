/*
 * Tells the section header decoration where shipping service sections begin and what they are
 * called, reading the services list of the activity's adapter. A section starts at position 0 and
 * wherever a service's type differs from the type before it.
 */
package app.checkout2;

import com.soltator.databasemanager.othermodels.CarrierService;

import java.util.List;

import app.checkout.adapters.ShippingOptionAdapter;
import app.checkout4.CarrierServiceUtils;
import decoration.SectionHeaderDecoration;

public final class ShippingOptionsSectionProvider implements SectionHeaderDecoration.SectionCallbacks {

  public final ShippingOptionsActivity2 activity;

  public ShippingOptionsSectionProvider(ShippingOptionsActivity2 shippingOptionsActivity) {
    this.activity = shippingOptionsActivity;
  }

  @Override
  public final boolean isSectionStart(final int itemPosition) {
    // -1 is RecyclerView's no-position value and never starts a section.
    if (itemPosition == -1) {
      return false;
    }
    if (itemPosition == 0) {
      return true;
    }
    List<CarrierService> carrierServices = activity.adapter.services;
    CarrierService currentService = carrierServices.get(itemPosition);
    CarrierService previousService = carrierServices.get(itemPosition - 1);
    // E.g. types [A, A, B] make positions 0 and 2 section starts.
    return !currentService.service_type.equals(previousService.service_type);
  }

  @Override
  public final String getSectionTitle(final int itemPosition) {
    if (itemPosition == -1) {
      return "";
    }

    ShippingOptionAdapter adapter = activity.adapter;
    CarrierServiceUtils.ServiceType serviceType = CarrierServiceUtils.getServiceType((CarrierService) adapter.services.get(itemPosition));
    // The title is the label of the service type at that position.
    return serviceType.label;
  }

  @Override
  public final int getSectionHeaderLayout(final int itemPosition) {
    // Returns 0 for every position.
    return 0;
  }
}
