/*
 * Wraps one row of the Event table, found by the UUID held in the Event column. Through that row
 * it reads and writes the event's action sequence id and its display text in EventText. The
 * action-sequence methods run on the caller's SQLProcessor and pass SQLException on. The name
 * methods each build their own APISQLProcessor and hand it a failure code and this object along
 * with the query.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;
import java.sql.Types;

public class ISEventDef extends ISBaseEventDef
{
  private static final int SET_BLOCK_EVENT_FAILURE = 101;
  private static final int GET_BLOCK_EVENT_FAILURE = 102;
  private static final int SET_NAME_FAILURE = 103;
  private static final int GET_NAME_FAILURE = 104;

  private String uuid;

  /**
   * Constructs this object.
   */
  ISEventDef(ConnectionDef connDef, String uuid)
  {
    super(connDef);
    this.uuid = uuid;
  }

  public boolean equals(Object o)
  {
    boolean retVal = false;
    // Two events are equal when their UUIDs are equal; the UUID of the event being compared must
    // not be null, because equals is called on it.
    if (o != null && o instanceof ISEventDef)
      retVal = ((ISEventDef)o).getUUID().equals(getUUID());

    return retVal;
  }

  protected ISActionSequenceDef getActionSequence(SQLProcessor processor)
    throws SQLException
  {
    SQLHelper helper = new SQLHelper(processor);
    StringBuffer buf = new StringBuffer(64);
    buf.append("SELECT ");
    buf.append("ActionSequence_");
    buf.append(" FROM ");
    buf.append("Event");
    buf.append(" WHERE ");
    buf.append("Event");
    buf.append("=?");
    Integer values[] = helper.selectInteger(buf.toString(), new Object[] { uuid });
    // Returns null when no Event row matches the UUID or its ActionSequence_ is NULL; only the
    // first value is read.
    if (values != null && values.length > 0 && values[0] != null)
      return new ISActionSequenceDef(getConnectionDef(), values[0]);

    return null;
  }

  /**
   * Get the name associated with this event.
   */
  public String getName()
  {
    APISQLProcessor proc = new APISQLProcessor(getConnectionDef());
    StringBuffer buf = new StringBuffer(64);
    buf.append("SELECT ");
    buf.append("EventText");
    buf.append(" FROM ");
    buf.append("Event");
    buf.append(" WHERE ");
    buf.append("Event");
    buf.append("=?");
    // The EventText of the row whose Event column equals this UUID; GET_NAME_FAILURE goes with the
    // query.
    return proc.selectSingleString(buf.toString(), new Object[]{uuid}, GET_NAME_FAILURE, this);
  }

  /**
   * Returns the globally unique identifier for the event.
   */
  public String getUUID()
  {
    return uuid;
  }

  protected void setActionSequence(SQLProcessor processor, Integer value)
    throws SQLException
  {
    Object param;
    // A null value is bound as a typed INTEGER NULL, so the event's action sequence is cleared.
    if (value == null)
      param = new NullSQLType(Types.INTEGER);
    else
      param = value;

    StringBuffer buf = new StringBuffer(64);
    buf.append("UPDATE ");
    buf.append("Event");
    buf.append(" SET ");
    buf.append("ActionSequence_");
    buf.append("=? WHERE ");
    buf.append("Event");
    buf.append("=?");
    processor.executeUpdate(buf.toString(), new Object[] { param, uuid });
  }

  /**
   * Sets the event name for this event.
   */
  public void setName(String name)
  {
    APISQLProcessor proc = new APISQLProcessor(getConnectionDef());
    StringBuffer buf = new StringBuffer(64);
    buf.append("UPDATE ");
    buf.append("Event");
    buf.append(" SET ");
    buf.append("EventText");
    buf.append("=? ");
    buf.append(" WHERE ");
    buf.append("Event");
    buf.append("=?");
    // Overwrites EventText for this UUID only; SET_NAME_FAILURE goes with the update.
    proc.executeUpdate(buf.toString(), new Object[] { name, uuid }, SET_NAME_FAILURE, this);
  }
}
