package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Design-time interface to an installation type stored in the
 * <code>Setup_Type</code> table.
 */
public class ISInstallationTypeDef implements RecordLoader {

	/**
	 * Error ID for an error getting the installation type's display
	 * name from the database.
	 */
	private static final int GET_DISPLAY_NAME_ERROR = 3400;

	/**
	 * Error ID for an error getting the installation type's description
	 * from the database.
	 */
	private static final int GET_DESC_ERROR = 3401;

	/**
	 * Error ID for an error getting the installation type's display order
	 * from the database.
	 */
	private static final int GET_DISPLAYORDER_ERROR = 3402;

	/**
	 * Error ID for an error getting the list of features from the database.
	 */
	private static final int GET_FEATURES_ERROR = 3403;

	/**
	 * Error ID for an error setting the installation type's display
	 * name.
	 */
	private static final int SET_DISPLAY_NAME_ERROR = 3404;

	/**
	 * Error ID for an error setting the installation type's description.
	 */
	private static final int SET_DESC_ERROR = 3405;

	/**
	 * Error ID for an error setting the installation type's display order.
	 */
	private static final int SET_DISPLAYORDER_ERROR = 3406;

	/**
	 * Error ID for an error setting an installation type's feature.
	 */
	private static final int SET_FEATURE_ERROR = 3407;

	/**
	 * Error ID for an error getting the installation type's SetupType ID
	 * from the database.
	 */
	private static final int SETUPTYPE_ID_ERROR = 3408;

	/**
	 * Error ID for an error getting the installation type's name from
	 * the database.
	 */
	private static final int SETUPTYPE_NAME_ERROR = 3409;

	/**
	 * Error ID for an error detaching a feature from an installation type.
	 */
	private static final int DETACH_FEATURE_ERROR = 3410;

	/**
	 * Error ID for failure while doing a moveBefore operation on an
	 * installation type.
	 */
	private static final int MOVE_BEFORE_FAILURE = 3411;

	/**
	 * Error ID for failure while doing a moveLast operation on an
	 * installation type.
	 */
	private static final int MOVE_LAST_FAILURE = 3412;

	/** Specifies a getDisplayName() query. */
	private static final int GET_DISPLAY_NAME = 1;

	/** Specifies a getDescription() query. */
	private static final int GET_DESC = 2;

	/** Specifies a getDisplayOrder() query. */
	private static final int GET_DISPLAYORDER = 3;

	/** Specifies a Features query. */
	private static final int GET_FEATURES = 4;

	/** Specifies a getName() query. */
	private static final int GET_NAME = 5;

	/**
	 * An event ID for an installation type's "changed" event.
	 */
	public static final String INSTALLATION_TYPE_CHANGED_EVENT = "installationTypeChanged"; //$NON-NLS-1$

	/** The SetupType_ID to which this object refers. */
	private Integer setupTypeId;

	/** The connection to use to communicate with the database. */
	private ConnectionDef conn;

	/**
	 * Constructor.
	 *
	 * @param conn  the connection to use to communicate with the database
	 * @param setupTypeId the SetupType_ID to which this object refers
	 */
	ISInstallationTypeDef(ConnectionDef conn, int setupTypeId) {
		this.conn = conn;
		// Boxed once here because every query passes it as a parameter object.
		this.setupTypeId = new Integer(setupTypeId);
	}

	/**
	 * Attaches a feature to this installation type.
	 *
	 * @param feature_id the ID of the feature to be attached
	 */
	public void attachFeature(String feature_id) {
		// A feature already in the list is not added again, so attaching twice leaves one entry.
		boolean hasFeature = false;
		
		String[] features = getFeatures();
		
		for (int i=0; i<features.length && !hasFeature; i++) {
			if (features[i].equals(feature_id)) {
				hasFeature = true;
			}
		}
		
		if (!hasFeature) {
			String oldFeatureIds = getFeatureIds();
			String newFeatureIds = null;
			
			// A null or empty list takes the new ID alone, so no leading comma is stored.
			// Otherwise it is appended: "a,b" plus "c" gives "a,b,c".
			if (oldFeatureIds == null || oldFeatureIds.equals("")) { //$NON-NLS-1$
				newFeatureIds = feature_id;
			}
			else {
				newFeatureIds = oldFeatureIds + "," + feature_id; //$NON-NLS-1$
			}
			
			// The whole Features string is rewritten. It was read in an earlier query and is not
			// locked meanwhile, so a change made between the read and this write is overwritten.
			APISQLProcessor sql = new APISQLProcessor(conn);
			sql.executeUpdate("UPDATE Setup_Type SET Features=? WHERE " //$NON-NLS-1$
				+ "SetupTypeId=?", //$NON-NLS-1$
				new Object[] { newFeatureIds, setupTypeId },
				SET_FEATURE_ERROR, this);
		}
	}

	/**
	 * Detaches a feature from this installation type.
	 *
	 * @param feature_id the ID of the feature to be detached
	 */
	public void detachFeature(String feature_id) {
		boolean foundFeature = false;
		
		// Every occurrence of the ID is dropped, not only the first.
		String[] oldFeatures = getFeatures();
		Vector newFeatures = new Vector();
		for (int i=0; i<oldFeatures.length; i++) {
			if (!oldFeatures[i].equals(feature_id)) {
				newFeatures.addElement(oldFeatures[i]);
			}
			else {
				foundFeature = true;
			}
		}
		
		// (only do the detach if the feature is currently attached)
		if (foundFeature) {
			// The remaining IDs are rejoined with commas and no trailing comma. Detaching "b" from
			// "a,b,c" stores "a,c", and detaching the only feature stores "" rather than null.
			String newFeatureIds = "";
			
			for (int i=0; i<newFeatures.size(); i++) {
				if (i == 0) {
					newFeatureIds += newFeatures.elementAt(i);
				}
				else {
					newFeatureIds += "," + newFeatures.elementAt(i);
				}
			}
			
			APISQLProcessor sql = new APISQLProcessor(conn);
			sql.executeUpdate("UPDATE Setup_Type SET Features=? WHERE " //$NON-NLS-1$
				+ "SetupTypeId=?", //$NON-NLS-1$
				new Object[] { newFeatureIds, setupTypeId },
				DETACH_FEATURE_ERROR, this);
		}
	}

	/**
	 * Overrides the <code>Object.equals()</code> method.  Returns
	 * true if the given <code>Object</code> represents the same
	 * installation type as this object.
	 *
	 * @param obj the <code>Object</code> with which to compare this
	 *  <code>Object</code>
	 * 
	 * @return true if the given <code>Object</code> represents the same
	 *  installation type as this object; false otherwise
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if (obj instanceof ISInstallationTypeDef) {
			// Equality is by name, read from the database on each call through toString(). Two
			// rows with the same SetupTypeName compare equal, and the result can change after
			// setName().
			isEqual = toString().equals(obj.toString());
		}
		
		return isEqual;
	}

	/**
	 * Overrides the <code>Object.hashCode()</code> method to agree with
	 * <code>equals()</code>.
	 */
	public int hashCode() {
		// Uses the same name as equals(), so the hash changes if the name changes while the object
		// sits in a hashed collection.
		return toString().hashCode();
	}

	/**
	 * Returns the installation type's description.
	 *
	 * @return the installation type's description
	 */
	public String getDescription() {
		APISQLProcessor sql = new APISQLProcessor(conn);
		Vector result = sql.executeQuery("SELECT Description FROM " //$NON-NLS-1$
		    + "Setup_Type WHERE SetupTypeId=?", //$NON-NLS-1$
			GET_DESC, new Object[] { setupTypeId }, this, GET_DESC_ERROR,
			this);

		// Assumes a row exists for this SetupTypeId. A null description comes back as "".
		Object obj = result.elementAt(0);

		return (String) ( (obj == null) ? "" //$NON-NLS-1$
		    : obj);
	}
	
	/**
	 * Returns the installation type's display name.
	 *
	 * @return the installation type's display name
	 */
	public String getDisplayName() {
		APISQLProcessor sql = new APISQLProcessor(conn);
		Vector result = sql.executeQuery("SELECT DisplayName FROM " //$NON-NLS-1$
		    + "Setup_Type WHERE SetupTypeId=?", //$NON-NLS-1$
			GET_DISPLAY_NAME, new Object[] { setupTypeId }, this, GET_DISPLAY_NAME_ERROR, this);
		
		Object obj = result.elementAt(0);
		
		// Unlike getDescription(), a null column value is returned as null.
		return (String) obj;
	}

	/**
	 * Returns the installation type's display order.
	 *
	 * @return the installation type's display order
	 */
	public int getDisplayOrder() {
		APISQLProcessor sql = new APISQLProcessor(conn);
		Vector result = sql.executeQuery("SELECT DisplayOrder FROM " //$NON-NLS-1$
		    + "Setup_Type WHERE SetupTypeId=?", //$NON-NLS-1$
			GET_DISPLAYORDER, new Object[] { setupTypeId }, this, GET_DISPLAYORDER_ERROR, this);
		
		Object obj = result.elementAt(0);
		
		// Expects a non-null value that the driver returns as an Integer.
		return ((Integer) obj).intValue();
	}

	/**
	 * Returns the comma-separated list of feature IDs as stored in
	 * the repository.
	 *
	 * @return the comma-separated list of feature IDs as stored in the repository
	 */
	private String getFeatureIds() {
		APISQLProcessor sql = new APISQLProcessor(conn);

		return sql.selectSingleString("SELECT Features FROM " //$NON-NLS-1$
		    + "Setup_Type WHERE SetupTypeId=?", new Object[] //$NON-NLS-1$
			{ setupTypeId }, GET_FEATURES_ERROR, this);
	}
	
	/**
	 * Returns an array of the feature IDs for the features attached to
	 * this installation type.
	 *
	 * @return an array of the feature IDs for the features attached to
	 *  this installation type
	 */
	public String[] getFeatures() {
		String featureIds = getFeatureIds();
		
		// A null or empty column gives an empty array.
		if (featureIds == null || featureIds.equals("")) { //$NON-NLS-1$
			return new String[0];
		}
		
		// StringTokenizer skips empty tokens, so "a,,b" yields two IDs. Spaces around IDs are
		// kept.
		StringTokenizer st = new StringTokenizer(featureIds, ","); //$NON-NLS-1$
		
		String[] features = new String[st.countTokens()];
		
		int count = 0;
		while (st.hasMoreTokens()) {
			features[count] = st.nextToken();
			count++;
		}
		
		return features;
	}
	
	/**
	 * Returns the name of this installation type.
	 *
	 * @return the name of this installation type
	 */
	public String getName() {
		APISQLProcessor sql = new APISQLProcessor(conn);
		Vector result = sql.executeQuery("SELECT SetupTypeName FROM " //$NON-NLS-1$
		    + "Setup_Type WHERE SetupTypeId=?", //$NON-NLS-1$
			GET_NAME, new Object[] { setupTypeId }, this, SETUPTYPE_NAME_ERROR, this);
		
		Object obj = result.elementAt(0);
		
		return (String) obj;
	}

	/**
	 * Returns the installation type's SetupType ID.
	 *
	 * @return the installation type's SetupType ID
	 */
	int getSetupTypeId() {
		return setupTypeId.intValue();
	}
	
	/**
	 * Creates objects from a query result set row.  Implements the
	 * <code>RecordLoader</code> interface.
	 *
	 * @param rs the result set
	 * @param queryID ID of the query that generated the result set
	 *
	 * @return one or more objects relating to the selected rows
	 *
	 * @exception SQLException an unrecoverable database error occurred
	 *
	 * @see com.installshield.util.db.RecordLoader
	 * @see java.sql.ResultSet
	 */
	public Object loadRecord(ResultSet rs, int queryID) throws SQLException {
		// The query ID picks which column of the current row is returned. An unknown ID prints a
		// stack trace and yields null.
		Object result = null;
		
		switch (queryID) {
			case GET_DESC:
				result = rs.getString("Description");
				break;
			case GET_DISPLAY_NAME:
				result = rs.getString("DisplayName");
				break;
			case GET_DISPLAYORDER:
				result = rs.getObject("DisplayOrder");
				break;
			case GET_FEATURES:
				result = rs.getString("Features");
				break;
			case GET_NAME:
				result = rs.getString("SetupTypeName");
				break;
			default:
				System.out.println("Invalid query " + queryID); //$NON-NLS-1$
				Thread.dumpStack();
				break;
		}
		
		return result;
	}

	/**
	 * Moves this installation type before the given display order position.
	 *
	 * @param displayOrder the display order before which this installation
	 *  type should be moved
	 * @param errID the error ID to report on failure
	 */
	private void moveBefore(int displayOrder, int errID) {
		// *** NOTE ***
		// we must assume that the order values in the table
		// are sequential

		int thisOrder = getDisplayOrder();
		
		// do nothing if this is already positioned correctly
		if (displayOrder != thisOrder && thisOrder+1 != displayOrder) {
			// Assumes display orders run 1..n with no gaps. Nothing happens if this type already
			// sits at displayOrder or just before it (thisOrder+1 == displayOrder).
			SQLProcessor sql = null;
			
			try {
				// park this installation type at order 0 while the others shift
				sql = new SQLProcessor(conn);
				sql.beginTransaction();
				// Moving this row to 0 frees its old value, so a shifted neighbour can take it
				// without two rows holding the same order. Order 0 is assumed unused.
				setOrder(sql, 0);

				StringBuffer query = new StringBuffer(128);

				// Upward example: orders 1..5, this at 4, target 2. Rows 2 and 3 become 3 and 4,
				// and this becomes 2.
				if (displayOrder < thisOrder) {
					// move upwards; get all installation types between this one
					// and the desired spot, and increment them by one

					query.setLength(0);
					query.append("UPDATE "); //$NON-NLS-1$
					query.append("Setup_Type"); //$NON-NLS-1$
					query.append(" SET "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append(" = "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append("+1 WHERE "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append(">=? AND "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append("<?"); //$NON-NLS-1$
					// Parameters bind as DisplayOrder >= displayOrder AND DisplayOrder <
					// thisOrder.
					sql.executeUpdate(query.toString(),
					    new Object[] {
						    new Integer(displayOrder), new Integer(thisOrder) 
					    });

					// put this one in the empty slot
					setOrder(sql, displayOrder);
				}
				else if (displayOrder > thisOrder) {
					// move downwards; get all installation types between this one
					// and the desired spot, and decrement them by one

					query.setLength(0);
					query.append("UPDATE "); //$NON-NLS-1$
					query.append("Setup_Type"); //$NON-NLS-1$
					query.append(" SET "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append(" = "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append("-1 WHERE "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append("<? AND "); //$NON-NLS-1$
					query.append("DisplayOrder"); //$NON-NLS-1$
					query.append(">?"); //$NON-NLS-1$
					// Downward example: this at 2, target 5. Rows 3 and 4 become 2 and 3, and this
					// becomes 4, which is displayOrder-1, because the target row keeps its place.
					sql.executeUpdate(query.toString(),
					    new Object[] {
							new Integer(displayOrder), new Integer(thisOrder)
					    });
					
					// put this one in the empty slot
					setOrder(sql, displayOrder-1);
				}
				
				// The park, the shift and the final placement commit together or not at all.
				sql.commitTransaction();
			}
			catch (SQLException e) {
				// If the rollback also fails, its exception is the one reported, with the same
				// errID.
				try {
					sql.rollbackTransaction();
				}
				catch (SQLException rollbackE) {
					throw new ISDatabaseError(errID, rollbackE, this);
				}
				
				throw new ISDatabaseError(errID, e, this);
			}
			finally {
				if (sql != null) {
					sql.close();
				}
			}
		}
	}

	/**
	 * Moves this installation type before the given installation type.
	 *
	 * @param next the installation type before which this installation
	 *  type should be moved; a null value moves it before display
	 *  order 1
	 */
	public void moveBefore(ISInstallationTypeDef next) {
		// A null next moves this type to the front, order 1.
		int nextOrder = 1;
		
		if (next == null) {
			nextOrder = 1;
		}
		else {
			nextOrder = next.getDisplayOrder();
		}

		moveBefore(nextOrder, MOVE_BEFORE_FAILURE);
	}

	/**
	 * Moves this installation type to the end of the list.
	 */
	public void moveLast() {
		int thisOrder = getDisplayOrder();
		
		SQLProcessor sql = null;
			
		try {
			sql = new SQLProcessor(conn);
			SQLHelper helper = new SQLHelper(sql);
			sql.beginTransaction();
		
			StringBuffer query = new StringBuffer(128);

			query.setLength(0);
			query.append("SELECT MAX("); //$NON-NLS-1$
			query.append("DisplayOrder"); //$NON-NLS-1$
			query.append(") FROM "); //$NON-NLS-1$
			query.append("Setup_Type"); //$NON-NLS-1$
			// Read inside the same transaction as the shift that follows.
			int lastOrder = helper.selectSingleInt(query.toString(), null);

			// Already last: nothing changes, and the empty transaction still commits.
			if (thisOrder != lastOrder) {
				// it is not the last one yet
				setOrder(sql, 0);
				
				query.setLength(0);
				query.append("UPDATE "); //$NON-NLS-1$
				query.append("Setup_Type"); //$NON-NLS-1$
				query.append(" SET "); //$NON-NLS-1$
				query.append("DisplayOrder"); //$NON-NLS-1$
				query.append(" = "); //$NON-NLS-1$
				query.append("DisplayOrder"); //$NON-NLS-1$
				query.append("-1 WHERE "); //$NON-NLS-1$
				query.append("DisplayOrder"); //$NON-NLS-1$
				query.append(">?"); //$NON-NLS-1$
				// Example: orders 1..5, this at 2. After parking at 0, rows 3..5 become 2..4, and
				// this then takes 5.
				sql.executeUpdate(query.toString(), new Object[] { new Integer(thisOrder) });

				// put this one in the empty slot
				setOrder(sql, lastOrder);
			}
			
			sql.commitTransaction();
		}
		catch (SQLException e) {
			try {
				sql.rollbackTransaction();
			}
			catch (SQLException rollbackE) {
				throw new ISDatabaseError(MOVE_LAST_FAILURE, rollbackE, this);
			}
			
			throw new ISDatabaseError(MOVE_LAST_FAILURE, e, this);
		}
		finally {
			if (sql != null) {
				sql.close();
			}
		}
	}

	/**
	 * Sets the installation type's description.
	 *
	 * @param description the installation type's description
	 * 
	 * @see #getDescription()
	 */
	public void setDescription(String description) {
		APISQLProcessor sql = new APISQLProcessor(conn);
		sql.executeUpdate("UPDATE Setup_Type SET Description=? WHERE " //$NON-NLS-1$
			+ "SetupTypeId=?", //$NON-NLS-1$
			new Object[] { description, setupTypeId }, SET_DESC_ERROR, this);
	}

	/**
	 * Sets the installation type's display name.
	 *
	 * @param displayName the installation type's display name
	 * 
	 * @see #getDisplayName()
	 */
	public void setDisplayName(String displayName) {
		APISQLProcessor sql = new APISQLProcessor(conn);
		sql.executeUpdate("UPDATE Setup_Type SET DisplayName=? WHERE " //$NON-NLS-1$
			+ "SetupTypeId=?", //$NON-NLS-1$
			new Object[] { displayName, setupTypeId }, SET_DISPLAY_NAME_ERROR, this);
	}

	/**
	 * Sets the installation type's display order.
	 *
	 * @param displayOrder the installation type's display order
	 * 
	 * @see #getDisplayOrder()
	 */
	void setDisplayOrder(int displayOrder) {
		APISQLProcessor sql = new APISQLProcessor(conn);
		// Writes only this row and shifts no others. The caller must keep orders sequential for
		// moveBefore() and moveLast().
		sql.executeUpdate("UPDATE Setup_Type SET DisplayOrder=? WHERE " //$NON-NLS-1$
			+ "SetupTypeId=?", //$NON-NLS-1$
			new Object[] { new Integer(displayOrder), setupTypeId }, SET_DISPLAYORDER_ERROR, this);
	}

	/**
	 * Sets the installation type's name.
	 *
	 * @param name the installation type's name
	 * 
	 * @see #getName()
	 */
	public void setName(String name) {
		APISQLProcessor sql = new APISQLProcessor(conn);
		sql.executeUpdate("UPDATE Setup_Type SET SetupTypeName=? WHERE " //$NON-NLS-1$
			+ "SetupTypeId=?", //$NON-NLS-1$
			new Object[] { name, setupTypeId }, SETUPTYPE_NAME_ERROR, this);
	}

	/**
	 * Helper method to set the display order of this installation type.
	 *
	 * @param sql an <code>SQLProcessor</code> object to use to communicate
	 *  with the database
	 * @param order the installation type's new order
	 */
	private void setOrder(SQLProcessor sql, int order) throws SQLException {
		StringBuffer query = new StringBuffer(64);
		query.append("UPDATE "); //$NON-NLS-1$
		query.append("Setup_Type"); //$NON-NLS-1$
		query.append(" SET "); //$NON-NLS-1$
		query.append("DisplayOrder"); //$NON-NLS-1$
		query.append("=? WHERE "); //$NON-NLS-1$
		query.append("SetupTypeId"); //$NON-NLS-1$
		query.append("=? AND "); //$NON-NLS-1$
		query.append("DisplayOrder"); //$NON-NLS-1$
		query.append("=?"); //$NON-NLS-1$
		// The DisplayOrder condition limits the update to a row still holding the order that
		// getDisplayOrder() reads. If it doesn't match, no row changes.
		sql.executeUpdate(query.toString(), new Object[] { new Integer(order), setupTypeId, new Integer(getDisplayOrder()) });
	}
	
	/**
	 * Returns a string representation of this object.  Returns
	 * the value returned by getName().
	 *
	 * @return a string representation of this object
	 */
	public String toString() {
		// Runs a query on every call; equals() and hashCode() depend on it.
		return getName();
	}
}
