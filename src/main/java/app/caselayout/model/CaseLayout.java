package app.caselayout.model;

import java.util.List;

/**
 * A cached case layout of a quick action: its name, its label and its fields in layout order.
 */
public final class CaseLayout {

	public final String name;

	public final String label;

	public final List<CaseLayoutField> fields;

	public CaseLayout(String name, String label, List<CaseLayoutField> fields) {
		this.name = name;
		this.label = label;
		this.fields = fields;
	}
}
