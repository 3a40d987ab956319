package app.caselayout.api;

import java.util.Collections;
import java.util.List;

/**
 * A field of a case layout as the server gives it: name, label, type (1 to 5), flags, maximum
 * length, current value and pick-list options.
 */
public final class CaseField {

	private final String name;

	private final String label;

	private final int type;

	private final boolean required;

	private final boolean readOnly;

	private final boolean hidden;

	private final int maxLength;

	private final String value;

	private final List<CaseFieldOption> options;

	public CaseField(String name, String label, int type, boolean required, boolean readOnly,
			boolean hidden, int maxLength, String value, List<CaseFieldOption> options) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.required = required;
		this.readOnly = readOnly;
		this.hidden = hidden;
		this.maxLength = maxLength;
		this.value = value;
		this.options = options;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isHidden() {
		return hidden;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getValue() {
		return value;
	}

	/** The pick-list options; empty for a field without any. */
	public List<CaseFieldOption> getOptions() {
		return options != null ? options : Collections.<CaseFieldOption>emptyList();
	}
}
