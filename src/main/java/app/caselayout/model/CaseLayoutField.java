package app.caselayout.model;

import java.util.List;

/**
 * A field of a cached case layout. The type is one of the five field types numbered from 1; the
 * options are null for a field without any.
 */
public final class CaseLayoutField {

	public final String name;

	public final String label;

	public final boolean isRequired;

	public final boolean isReadOnly;

	public final boolean isHidden;

	public final int type;

	public final int maxLength;

	public final String defaultValue;

	public final List<PickListOption> options;

	public CaseLayoutField(String name, String label, boolean isRequired, boolean isReadOnly,
			boolean isHidden, int type, int maxLength, String defaultValue, List<PickListOption> options) {
		this.name = name;
		this.label = label;
		this.isRequired = isRequired;
		this.isReadOnly = isReadOnly;
		this.isHidden = isHidden;
		this.type = type;
		this.maxLength = maxLength;
		this.defaultValue = defaultValue;
		this.options = options;
	}
}
