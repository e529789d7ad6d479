/*
 * Exercises CustomTable on an in-memory HSQLDB database: creating a table, adding typed fields
 * with default values, creating records, reading, setting and querying values, removing a field
 * and a record, and dropping the table. ISDatabaseDef is constructed on the same connection before
 * the table is used. The final loop expects createRecord to fail with an SQLException on the table
 * named Dialog and on the dropped table.
 */
package com.installshield.util.db;

import static org.junit.Assert.*;

import com.installshield.database.designtime.ISDatabaseDef;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

public class CustomTableTest {

	@Test
	public void fieldsRecordsAndQueries() throws Exception {
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef("mem:custom");
		// Built on the connection before any CustomTable call; the instance itself is not kept.
		new ISDatabaseDef(conn);
		CustomTable table = new CustomTable(conn);
		table.create("Licenses");
		table.addBooleanField("Licenses", "Active", true);
		table.addIntegerField("Licenses", "Seats", new Integer(5));
		table.addStringField("Licenses", "Owner", "nobody's");
		table.addIntegerField("Licenses", "Amount", null);
		table.addStringField("Licenses", "Note", null);
		// Record ids start at 1 and go up by one, as the [1, 2] below shows.
		int first = table.createRecord("Licenses");
		int second = table.createRecord("Licenses");
		assertEquals("[1, 2]", Arrays.toString(table.queryAllRecords("Licenses")));
		// New records take each field's default, and a null default reads back as null.
		assertEquals("true 5 nobody's null", table.getBooleanValue("Licenses", first, "Active") + " "
			+ table.getIntegerValue("Licenses", first, "Seats") + " " + table.getStringValue("Licenses", first, "Owner")
			+ " " + table.getIntegerValue("Licenses", first, "Amount"));
		// A field added after records exist gives them its default, and integer 1 reads back as
		// boolean true.
		table.addIntegerField("Licenses", "Shared", new Integer(1));
		assertTrue(table.getBooleanValue("Licenses", first, "Shared"));

		table.setBooleanValue("Licenses", second, "Active", false);
		table.setIntegerValue("Licenses", second, "Amount", new Integer(7));
		table.setStringValue("Licenses", first, "Note", "n");
		assertEquals("[2] [2] [1]", Arrays.toString(table.queryByBooleanField("Licenses", "Active", false)) + " "
			+ Arrays.toString(table.queryByIntegerField("Licenses", "Amount", new Integer(7))) + " "
			+ Arrays.toString(table.queryByStringField("Licenses", "Note", "n")));
		table.removeField("Licenses", "Note");
		// Removing the Note field does not stop the first record from being deleted; only record 2
		// is left.
		table.deleteRecord("Licenses", first);
		assertEquals("[2]", Arrays.toString(table.queryAllRecords("Licenses")));
		table.drop("Licenses");

		String[] refused = { "Dialog", "Licenses" };
		for (int i = 0; i < refused.length; i++) {
			try {
				table.createRecord(refused[i]);
				fail(refused[i]);
			} catch (SQLException e) {
			}
		}
	}
}
