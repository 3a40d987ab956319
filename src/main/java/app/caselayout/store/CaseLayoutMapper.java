/*
 * Stores one case layout per quick action name across three tables (CaseLayout, CaseLayoutField
 * and CaseLayoutPickListOption), linked by that name and, for options, also by field name. The
 * reader classes run as read-transaction operations that rebuild model objects from rows and throw
 * EmptyResultException when nothing matches. The writer classes run as write-transaction
 * operations. CaseLayoutWriter replaces a layout's field rows wholesale, while
 * QuickActionFieldsWriter sets only the key columns and default_value of field rows, which
 * DefaultValuesReader reads back as a name-to-value map.
 */
package app.caselayout.store;

import static app.database.SqlUtils.insertOrUpdate;
import static app.database.SqlUtils.placeholder;
import static app.database.SqlUtils.rawQuery;
import static app.database.SqlHelpers.getBoolean;

import android.content.ContentValues;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.caselayout.api.CaseField;
import app.caselayout.api.CaseFieldOption;
import app.caselayout.api.CaseLayoutModel;
import app.caselayout.model.CaseLayout;
import app.caselayout.model.CaseLayoutField;
import app.caselayout.model.PickListOption;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import errors.EmptyResultException;
import keys.QuickActionKey;
import model.DefaultValues;
import params.QuickActionRef;
import app.util.EnumOrdinals;

/**
 * Reads and writes case layouts, their fields and picklist options, and the
 * default values of case layout fields.
 */
public final class CaseLayoutMapper {
	
	/** Reads a single field from one row and its related picklist option rows. */
	public static CaseLayoutField readField(
			Cursor cursor,
			List<PickListOption> options) {
		// Expects the cursor already positioned on a CaseLayoutField row; columns are looked up by
		// name, so the column order of the query does not matter.
		final String label = cursor.getString(cursor
			.getColumnIndex("label"));
		final String name = cursor.getString(cursor
			.getColumnIndex("name"));

		final boolean isRequired = getBoolean(cursor, "is_required");
		final boolean isReadOnly = getBoolean(cursor, "is_read_only");
		final boolean isHidden = getBoolean(cursor, "is_hidden");

		final String snakeCaseType = cursor.getString(cursor
			.getColumnIndex("type"));
		// find the field type whose name matches, defaulting to 1
		int t = 1;
		// The stored type text is compared with b(...) of each candidate, the same call
		// CaseLayoutWriter uses when saving, so a saved type reads back as the same ordinal; the
		// first match wins, and text matching none leaves t at 1.
		for (int fieldType : EnumOrdinals.values(5)) {
			if (android.support.v4.media.a_2.b(fieldType).equals(snakeCaseType)) {
				t = fieldType;
				break;
			}
		}

		final int maxLength = cursor.getInt(cursor
			.getColumnIndex("max_length"));
		final String defaultValue = cursor.getString(cursor
			.getColumnIndex("default_value"));

		return new CaseLayoutField(
			name,
			label,
			isRequired,
			isReadOnly,
			isHidden,
			t, 
			maxLength, 
			defaultValue, 
			options);
	}
	
	/**
	 * Reads the default values of the fields of one quick action.
	 */
	public static final class DefaultValuesReader implements ReadTransaction.Operation {
		
		/** Where clause argument. */
		public final String quickActionName;

		public DefaultValuesReader(QuickActionKey request) {
			// Only the action name is kept from the key; it is the value bound to the where clause
			// in apply.
			this.quickActionName = request.actionName;
		}
		
		@Override
		public final Object apply(SQLiteDatabase database) throws Throwable {
			// Unlike CaseLayoutReader, this query has no label filter, so field rows without a
			// label still contribute default values.
			final String query = "SELECT * FROM CaseLayoutField "
				+ "WHERE " + placeholder("case_layout_quick_action_name_fk");

			Map<String, String> defaultValues = new HashMap<String, String>();
			try (Cursor cursor = rawQuery(database, query, quickActionName)) {
				while (cursor.moveToNext()) {
					Map.Entry<String, String> defaultValue = new AbstractMap.SimpleEntry<String, String>(
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("default_value")));
					// Keyed by field name, so a later row with the same name replaces the earlier
					// value.
					defaultValues.put(defaultValue.getKey(), defaultValue.getValue());
				}
			}

			DefaultValues result = new DefaultValues(defaultValues);
			// When no field rows exist for this quick action, callers get EmptyResultException
			// rather than an empty DefaultValues.
			if (defaultValues.isEmpty())
				throw new EmptyResultException();
			
			return result;
		}
	}

	/**
	 * Reads the CaseLayout of one quick action along with its fields and
	 * picklist options, both in row order.
	 */
	public static final class CaseLayoutReader implements ReadTransaction.Operation {
		
		/** Where clause argument. */
		public final String quickActionName;

		public CaseLayoutReader(QuickActionRef request) {
			this.quickActionName = request.name;
		}
		
		@Override
		public final Object apply(SQLiteDatabase database) throws Throwable {
			final String layoutQuery = "SELECT * FROM CaseLayout "
				+ "WHERE " + placeholder("quickActionName");

			// filter out fields having no labels
			final String fieldQuery = "SELECT * FROM CaseLayoutField "
				+ "WHERE " + placeholder("case_layout_quick_action_name_fk")
				+ " AND label IS NOT NULL ORDER BY _rowid_";
			final String pickListQuery = "SELECT * FROM CaseLayoutPickListOption "
				+ "WHERE " + placeholder("case_layout_quick_action_name_fk")
				+ " ORDER BY _rowid_";

			// Options are gathered before the fields so that each field can be handed its list as
			// it is read; each list keeps row order because the query sorts by _rowid_.
			Map<String, List<PickListOption>> optionsByFieldName = 
				new HashMap<String, List<PickListOption>>();
			try (Cursor cursor = rawQuery(database, pickListQuery, quickActionName)) {
				while (cursor.moveToNext()) {
					final String fieldName = cursor.getString(cursor
						.getColumnIndex("case_layout_field_name_fk"));
					// An option with no field name cannot be attached to any field, so it is
					// dropped.
					if (fieldName == null)
						continue;

					if (! optionsByFieldName.containsKey(fieldName))
						optionsByFieldName.put(fieldName, new ArrayList<PickListOption>());

					optionsByFieldName.get(fieldName).add(new PickListOption(
						cursor.getString(cursor.getColumnIndex("label")),
						cursor.getString(cursor.getColumnIndex("value"))));
				}
			}

			List<CaseLayoutField> fields = new ArrayList<CaseLayoutField>();
			try (Cursor cursor = rawQuery(database, fieldQuery, quickActionName)) {
				while (cursor.moveToNext()) {
					final String fieldName = cursor.getString(cursor.getColumnIndex("name"));
					// HashMap.get returns null for a name with no option rows, so such a field
					// receives null rather than an empty list.
					CaseLayoutField field = readField(
						cursor, 
						optionsByFieldName.get(fieldName));
					fields.add(field);
				}
			}

			final CaseLayout result;

			// Only the first matching layout row is used; if there is none, the fields read above
			// are discarded and the method throws.
			try (Cursor cursor = rawQuery(database, layoutQuery, quickActionName)) {
				if (cursor.getCount() == 0) {
					result = null;
				} else {
					cursor.moveToFirst();
					result = new CaseLayout(
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("label")),
						fields);
				}
			}

			if (result == null)
				throw new EmptyResultException();
			
			return result;
		}
	}

	/**
	 * Writes a layout along with everything related, into the database.
	 */
	public static final class CaseLayoutWriter implements WriteTransaction.Operation {
		
		/** The CaseLayout table key. */
		public final String quickActionName;

		/**
		 * Source model whose name, label, fields and options are copied into rows by apply.
		 */
		public final CaseLayoutModel layout;

		public CaseLayoutWriter(
				QuickActionRef request,
				CaseLayoutModel layout) {
			this.quickActionName = request.name;
			this.layout = layout;
		}

		@Override
		public final void apply(SQLiteDatabase database) {
			final ContentValues caseLayout = new ContentValues();
			caseLayout.put("quickActionName", quickActionName);
			caseLayout.put("name", layout.getName());
			caseLayout.put("label", layout.getLabel());
			// The layout row is keyed by quickActionName alone, so writing the same quick action
			// again targets that one row.
			insertOrUpdate(database, "CaseLayout", caseLayout, 
				placeholder("quickActionName"), quickActionName); // where quickActionName = ?

			// delete existing fields associated with this key
			database.delete("CaseLayoutField",
				placeholder("case_layout_quick_action_name_fk"), 
				new String[] { quickActionName });

			// Every field row for this key was deleted just before this loop, so each upsert here
			// matches only rows written earlier in this same call. A field missing from the new
			// layout therefore loses its row, including any default value that
			// QuickActionFieldsWriter stored for it.
			for (CaseField source : layout.getFields()) {
				// save this layout field
				final ContentValues sourceOrField = new ContentValues();
				sourceOrField.put("case_layout_quick_action_name_fk", quickActionName);
				sourceOrField.put("name", source.getName());
				sourceOrField.put("label", source.getLabel());
				// The text stored here is what readField compares against b(...) of each candidate
				// to recover the type.
				sourceOrField.put("type", android.support.v4.media.a_2.b(source.getType()));
				sourceOrField.put("is_required", source.isRequired());
				sourceOrField.put("is_read_only", source.isReadOnly());
				sourceOrField.put("is_hidden", source.isHidden());
				sourceOrField.put("max_length", source.getMaxLength());
				sourceOrField.put("default_value", source.getValue());

				insertOrUpdate(database, "CaseLayoutField", sourceOrField, 
					// where case_layout_quick_action_name_fk = ? and name = ?
					placeholder("case_layout_quick_action_name_fk")
					+ " AND " + placeholder("name"),
					quickActionName, source.getName());

				// delete existing options for this field
				database.delete("CaseLayoutPickListOption", 
					// where case_layout_quick_action_name_fk = ? and case_layout_field_name_fk = ?
					placeholder("case_layout_quick_action_name_fk")
					+ " AND " + placeholder("case_layout_field_name_fk"), 
					new String[] { quickActionName, source.getName() });
				
				// save the options for this field
				for (CaseFieldOption option : source.getOptions()) {
					// Options are plain inserts made after the per-field delete, so their rowid
					// order follows the order of getOptions; CaseLayoutReader relies on that order
					// through ORDER BY _rowid_.
					final ContentValues pickListOption = new ContentValues();
					pickListOption.put("case_layout_quick_action_name_fk", quickActionName);
					pickListOption.put("case_layout_field_name_fk", source.getName());
					pickListOption.put("label", option.getLabel());
					pickListOption.put("value", option.getValue());

					database.insert("CaseLayoutPickListOption", 
						null,
						pickListOption);
				}
			}
		}
	}

	/**
	 * Writes the default values of the fields of one quick action.
	 */
	public static final class QuickActionFieldsWriter implements WriteTransaction.Operation {

		public final String quickActionName;

		public final DefaultValues defaults;

		public QuickActionFieldsWriter(QuickActionKey request, DefaultValues defaults) {
			this.quickActionName = request.actionName;
			this.defaults = defaults;
		}

		@Override
		public final void apply(SQLiteDatabase database) {
			// Each entry becomes one upsert matched by quick action name and field name, and only
			// name and default_value are set besides the key. An empty map writes nothing.
			for (Map.Entry<String, String> defaultValue : defaults.getDefaultValues().entrySet()) {
				final String name = defaultValue.getKey();
				final String value = defaultValue.getValue();
				final ContentValues layoutField = new ContentValues();
				layoutField.put("case_layout_quick_action_name_fk", quickActionName);
				layoutField.put("name", name);
				layoutField.put("default_value", value);

				insertOrUpdate(database, "CaseLayoutField", layoutField, 
					// where case_layout_quick_action_name_fk = ? and name = ?
					placeholder("case_layout_quick_action_name_fk")
					+ " AND " + placeholder("name"),
					quickActionName, name);
			}
		}
	}
}
