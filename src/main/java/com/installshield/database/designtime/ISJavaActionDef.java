package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * The ISJavaActionDef class is the interface to actions
 * that specify a Java method to invoke.
 */
public class ISJavaActionDef extends ISActionDef {

	/**
	 * Error ID for an error getting the class' package name
	 * from the database.
	 */
	private static final int GET_PACKAGE_FAILURE = 900;

	/**
	 * Error ID for an error getting the class' name
	 * from the database.
	 */
	private static final int GET_CLASS_NAME_FAILURE = 901;

	/**
	 * Error ID for an error getting the method's name
	 * from the database.
	 */
	private static final int GET_METHOD_NAME_FAILURE = 902;

	/**
	 * Error ID for an error getting the method's invocation type
	 * from the database.
	 */
	private static final int GET_INVOCATION_TYPE_FAILURE = 903;
	
	/**
	 * Class objects are cached lazily. Unsynchronized filling at worst repeats the lookup, which
	 * returns the same class.
	 */
	static Class stringClass;

	static Class integerClass;

/**
 * ISJavaActionDef constructor.
 *
 * @param connDef connection to the database 
 * @param id the action's ID
 */
ISJavaActionDef(ConnectionDef connDef, int id) {
	super(connDef, id);
}

/**
 * Turns the checked ClassNotFoundException into an unchecked error.
 */
static Class classForName(String name) {
	Class c;
	try {
		c = Class.forName(name);
	} catch (ClassNotFoundException cnfe) {
		throw new NoClassDefFoundError(cnfe.getMessage());
	}
	return c;
}

/**
 * Returns the fully qualified name of the action's Java class.
 *
 * @return the fully qualified name of the action's Java class
 */
public String getClassName() {
	return getStringFromClass("Class", GET_CLASS_NAME_FAILURE);
}

/**
 * Reads one Java_Method column for this action, matching Action.ActionKey to
 * Java_Method.ElementKey.
 */
private Object getFieldFromMethod(String field, int errorCode, Class type) {
	StringBuffer buf = new StringBuffer(128);
	buf.append("SELECT ");
	buf.append("Java_Method");
	buf.append(".");
	buf.append(field);
	buf.append(" FROM ");
	buf.append("Action");
	buf.append(" INNER JOIN ");
	buf.append("Java_Method");
	buf.append(" ON ");
	buf.append("Action");
	buf.append(".");
	buf.append("ActionKey");
	buf.append("=");	
	buf.append("Java_Method");
	buf.append(".");
	buf.append("ElementKey");
	buf.append(" WHERE ");
	buf.append("Action");
	buf.append(".");
	buf.append("ActionId");
	buf.append("=?");

	APISQLProcessor sql = new APISQLProcessor(connDef);

	Object obj = null;
	// The type is compared by identity. Integer returns the first row or null when there is none,
	// String returns a single string, and any other type returns null.
	if (type == (integerClass != null ? integerClass : 
		(integerClass = classForName("java.lang.Integer")))) {
		Integer[] result = sql.selectInteger(buf.toString(),
			new Object [] { new Integer(getActionId()) }, errorCode, this);
		if (result != null && result.length > 0)
			return result[0];
		else
			return null;
	}
	else if (type == (stringClass != null ? stringClass :
		(stringClass = classForName("java.lang.String")))) {
		obj = sql.selectSingleString(buf.toString(),
			new Object [] { new Integer(getActionId()) }, errorCode, this);
	}

	return obj;
}

/**
 * Returns the invocation type of the action's Java method.
 *
 * @return the stored invocation type, or -1 if none is stored
 */
public int getInvocationType() {
	Integer i;
	i = (Integer)getFieldFromMethod("InvocationType", GET_INVOCATION_TYPE_FAILURE, 
		integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));

	// -1 stands for no stored value.
	return (i != null ? i.intValue() : -1);
}

/**
 * Returns the name of the Java method associated with this action.
 *
 * @return the Java method's name
 */
public String getMethodName() {
	return (String)getFieldFromMethod("Method", GET_METHOD_NAME_FAILURE,
		stringClass != null ? stringClass :	(stringClass = classForName("java.lang.String")));
}

/**
 * Follows Action to Java_Method to Java_Class, the class linked through ClassID_.
 */
private String getStringFromClass(String field, int errorCode) {
	StringBuffer buf = new StringBuffer(128);
	buf.append("SELECT ");
	buf.append("Java_Class");
	buf.append(".");
	buf.append(field);
	buf.append(" FROM ");
	buf.append("Action");
	buf.append(" INNER JOIN ");
	buf.append("Java_Method");
	buf.append(" ON ");
	buf.append("Action");
	buf.append(".");
	buf.append("ActionKey");
	buf.append("=");	
	buf.append("Java_Method");
	buf.append(".");
	buf.append("ElementKey");
	buf.append(" INNER JOIN ");
	buf.append("Java_Class");
	buf.append(" ON ");
	buf.append("Java_Class");
	buf.append(".");
	buf.append("ClassID");
	buf.append("=");	
	buf.append("Java_Method");
	buf.append(".");
	buf.append("ClassID_");
	buf.append(" WHERE ");
	buf.append("Action");
	buf.append(".");
	buf.append("ActionId");
	buf.append("=?");

	APISQLProcessor sql = new APISQLProcessor(connDef);

	return sql.selectSingleString(buf.toString(),
		new Object [] { new Integer(getActionId()) }, errorCode, this);
}

}
