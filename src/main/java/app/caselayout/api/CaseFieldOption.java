package app.caselayout.api;

/**
 * One choice of a pick-list field as the layout from the server gives it.
 */
public final class CaseFieldOption {

	private final String label;

	private final String value;

	public CaseFieldOption(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
