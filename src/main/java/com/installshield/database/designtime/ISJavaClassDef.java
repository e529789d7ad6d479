package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * The ISJavaClassDef class is the interface to a Java class
 * stored in the Java_Class table.
 */
public class ISJavaClassDef {
	/**
	 * Error ID for an error setting the class' name
	 * in the repository.
	 */
	private static final int SET_CLASSNAME_FAILURE = 800;

	/**
	 * Error ID for an error setting the class' location type
	 * in the repository.
	 */
	private static final int SET_CLASSLOCATIONTYPE_FAILURE = 801;

	/**
	 * Error ID for an error setting the class' location
	 * in the repository.
	 */
	private static final int SET_CLASSLOCATION_FAILURE = 802;

	/**
	 * Error ID for an error getting the class' name
	 * from the database.
	 */
	private static final int GET_CLASS_NAME_FAILURE = 803;

	/**
	 * Error ID for an error getting the class' location type
	 * from the database.
	 */
	private static final int GET_CLASS_LOCATION_TYPE_FAILURE = 804;

	/**
	 * Error ID for an error getting the class' location
	 * from the database.
	 */
	private static final int GET_LOCATION_FAILURE = 805;

	/**
	 * Error ID for an error getting a method's Element ID.
	 */
	private static final int GET_METHOD_FAILURE = 806;

	/**
	 * Error ID for an error changing a method in the repository.
	 */
	private static final int SET_METHOD_FAILURE = 807;

	/**
	 * The class' unique identifier.
	 */
	int classId;


	/**
	 * The connection to use to communicate with the database.
	 */
	private ConnectionDef connDef;

/**
 * ISJavaClassDef constructor.
 *
 * @param connDef connection to the database
 * @param id the class' Java ID
 */
ISJavaClassDef(ConnectionDef connDef, int id) {
	// All reads and writes select the Java_Class row by this ID.
	this.connDef = connDef;
	classId = id;
}

/**
 * Returns the fully qualified name of the class.
 *
 * @return the fully qualified name of the class
 */
public String getClassName() {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("SELECT ");
	buf.append("Class");
	buf.append(" FROM ");
	buf.append("Java_Class");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	return sql.selectSingleString(buf.toString(), new Object [] { new Integer(classId) }, GET_CLASS_NAME_FAILURE, this);
}

/**
 * Returns the location of the class.  Its meaning depends on
 * the class' location type.
 *
 * @return the location of the class
 */
public String getLocation() {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("SELECT ");
	buf.append("Location");
	buf.append(" FROM ");
	buf.append("Java_Class");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	return sql.selectSingleString(buf.toString(), new Object [] { new Integer(classId) }, GET_LOCATION_FAILURE,
		this);
}

/**
 * Returns the constant indicating the class location type.
 *
 * @return the class location type
 */
public int getLocationType() {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("SELECT ");
	buf.append("LocationType");
	buf.append(" FROM ");
	buf.append("Java_Class");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	// Goes straight to the int helper; no null check happens here.
	return sql.selectSingleInt(buf.toString(), new Object [] { new Integer(classId) }, GET_CLASS_LOCATION_TYPE_FAILURE,
		this);
}

/**
 * Returns an array of names of the method belonging to the class.
 *
 * @return an array of names of the methods belonging to the class
 */
public String[] getMethodNames() {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("SELECT ");
	buf.append("Method");
	buf.append(" FROM ");
	buf.append("Java_Method");
	buf.append(" WHERE ");
	buf.append("ClassID_");
	buf.append("=?");
	// Every Java_Method row linked by ClassID_ is returned, one name per method.
	return sql.selectString(buf.toString(), new Object [] { new Integer(classId) }, GET_METHOD_FAILURE, 
		this);
}

/**
 * Renames a method of the class.
 *
 * @param oldName the old name of the method
 * @param newName the new name of the method
 */
public void renameMethod(String oldName, String newName) {
	APISQLProcessor sql = new APISQLProcessor(connDef);

	StringBuffer buf = new StringBuffer(64);
	buf.append("SELECT ");
	buf.append("ElementKey");
	buf.append(" FROM ");
	buf.append("Java_Method");
	buf.append(" WHERE ");
	buf.append("ClassID_");
	buf.append("=?");
	buf.append(" AND ");
	buf.append("Method");
	buf.append("=?");

	// Finds the ElementKey of the method named oldName in this class. A result of -1 counts as no
	// match, and nothing is renamed.
	int ret = sql.selectSingleInt(buf.toString(), new Object[] { 
		new Integer(classId), oldName }, GET_METHOD_FAILURE, this);

	if (ret != -1) {
		buf = new StringBuffer(64);
		buf.append("UPDATE ");
		buf.append("Java_Method");
		buf.append(" SET ");
		buf.append("Method");
		buf.append("=? ");
		buf.append(" WHERE ");
		buf.append("ElementKey");
		buf.append("=?");

		// Updating by ElementKey changes only the row found above, never methods of other classes
		// that share the name.
		sql.executeUpdate(buf.toString(), new Object [] { newName, new Integer(ret) }, SET_METHOD_FAILURE, this);
	}

}

/**
 * Sets the name of the class.
 *
 * @param className the name of the class
 */
public void setClass(String className) {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("UPDATE ");
	buf.append("Java_Class");
	buf.append(" SET ");
	buf.append("Class");
	buf.append("=? ");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	// Only the name changes; the location and location type stay as stored.
	sql.executeUpdate(buf.toString(), new Object [] { className, new Integer(classId) }, SET_CLASSNAME_FAILURE, this);
}

/**
 * Sets the location of the class.  Its meaning depends on
 * the class' location type.
 *
 * @param location the location of the class
 */
public void setLocation(String location) {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("UPDATE ");
	buf.append("Java_Class");
	buf.append(" SET ");
	buf.append("Location");
	buf.append("=? ");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	// Its meaning is read according to LocationType, so the two are usually set together.
	sql.executeUpdate(buf.toString(), new Object [] { location, new Integer(classId) }, SET_CLASSLOCATION_FAILURE, 
		this);
}

/**
 * Sets the location type of the class.
 *
 * @param type the class location type
 */
public void setLocationType(int type) {
	APISQLProcessor sql = new APISQLProcessor(connDef);
	StringBuffer buf = new StringBuffer(64);
	buf.append("UPDATE ");
	buf.append("Java_Class");
	buf.append(" SET ");
	buf.append("LocationType");
	buf.append("=? ");
	buf.append(" WHERE ");
	buf.append("ClassID");
	buf.append("=?");
	sql.executeUpdate(buf.toString(), new Object [] { new Integer(type), new Integer(classId) }, SET_CLASSLOCATIONTYPE_FAILURE,
		this);
}

}
