package app.caselayout.model;

/**
 * One choice of a pick-list field: the label shown and the value stored.
 */
public final class PickListOption {

	public final String label;

	public final String value;

	public PickListOption(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
