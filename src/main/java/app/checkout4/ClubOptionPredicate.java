package app.checkout4;

import com.soltator.jsonModels.IxdaTixOptions;

import analytics3.EventLogAdapter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

// Mode 0 compares the discount percentage of club options; any other mode matches tracked events by text.
public final class ClubOptionPredicate implements Predicate {
    public final int mode;
    public final Serializable filter;

    public ClubOptionPredicate(Serializable serializable, int mode) {
        this.mode = mode;
        this.filter = serializable;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // In mode 0 both the filter and the tested object must be IxdaTixOptions.
                    // Objects.equals makes two null percentages match.
                    IxdaTixOptions option = (IxdaTixOptions)this.filter;
                    IxdaTixOptions option2 = (IxdaTixOptions)obj;
                    return Objects.equals(option.discountPercentage, option2.discountPercentage);
                }
            default:
                {
                    String filter = (String)this.filter;
                    EventLogAdapter.TrackedEvent event = (EventLogAdapter.TrackedEvent)obj;
                    int defaultFlag = EventLogAdapter.EventFilter.defaultFlag;
                    // Only the event side is lowercased, so the filter must already be in lower
                    // case to match. An event with a null type or params never matches.
                    if (event != null && event.type != null && event.params != null && (event.type.eventName.toLowerCase().contains(filter) || Arrays.toString(event.params).toLowerCase().contains(filter)))
                        return true;

                    return false;
                }
        }
    }
}
