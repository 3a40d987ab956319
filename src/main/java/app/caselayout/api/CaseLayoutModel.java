package app.caselayout.api;

import java.util.Collections;
import java.util.List;

/**
 * A case layout of a quick action as the server gives it: its name, its label and its fields.
 */
public final class CaseLayoutModel {

	private final String name;

	private final String label;

	private final List<CaseField> fields;

	public CaseLayoutModel(String name, String label, List<CaseField> fields) {
		this.name = name;
		this.label = label;
		this.fields = fields;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public List<CaseField> getFields() {
		return fields != null ? fields : Collections.<CaseField>emptyList();
	}
}
