package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;
import java.sql.Types;

/**
 * An event row in ControlEvent, keyed by the owning control's id and the event type.
 */
public class ISControlEventDef extends ISBaseEventDef
{
  private ISControlDef iuControl = null;
  private String eventType = "";

  ISControlEventDef(ConnectionDef connDef, ISControlDef iuControl, String eventType)
  {
    super(connDef);
    this.iuControl = iuControl;
    this.eventType = eventType;
  }

  /**
   * Returns an <code>ISActionSequenceDef</code> that corresponds to the event
   * represented by this object.
   */
  protected ISActionSequenceDef getActionSequence(SQLProcessor processor)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ");
    sql.append("ActionSequence_");
    sql.append(" FROM ");
    sql.append("ControlEvent");
    sql.append(" WHERE ");
    sql.append("ControlId_");
    sql.append("=? AND ");
    sql.append("EventType");
    sql.append("=?");

    SQLHelper helper = new SQLHelper(processor);
    // Only the first matching row is used.
    Integer actionSequence[] = helper.selectInteger(sql.toString(), new Object[] { iuControl.id, eventType });
    // Returns null when there is no row or the column is NULL.
    if (actionSequence != null && actionSequence.length > 0 && actionSequence[0] != null)
    {
      ISActionSequenceDef sequence = new ISActionSequenceDef(getConnectionDef(), actionSequence[0]);
      return sequence;
    }

    return null;
  }

  /**
   * Sets the action sequence for this event. If the value is null, the
   * database will update the action sequence ID for the event to NULL in
   * the ControlEvent table, and the event will no longer have an action
   * sequence.
   */
  protected void setActionSequence(SQLProcessor processor, Integer value)
    throws SQLException
  {
    Object param;
    // A typed INTEGER NULL marker is bound, so a null value clears the column.
    if (value == null)
      param = new NullSQLType(Types.INTEGER);
    else
      param = value;

    StringBuffer sql = new StringBuffer(64);
    sql.append("UPDATE ");
    sql.append("ControlEvent");
    sql.append(" SET ");
    sql.append("ActionSequence_");
    sql.append("=? WHERE ");
    sql.append("ControlId_");
    sql.append("=? AND ");
    sql.append("EventType");
    sql.append("=?");

    // This runs on the caller's processor, which is left open for the caller to close.
    processor.executeUpdate(sql.toString(), new Object[] { param, iuControl.id, eventType });
  }
}
