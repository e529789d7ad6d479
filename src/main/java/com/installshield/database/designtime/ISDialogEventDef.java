/*
 * Links one event of a dialog container to an action sequence, keyed by the container id, the
 * event type and a UI mode in the DialogEvent table. Reads of the link run on the SQLProcessor the
 * caller passes in. Writes open and close their own processor. getEventClassName asks the
 * container for the class name that matches the mode, and loadRecord reads the ActionSequence_
 * column from a result row.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Used with ISContainerDef.
 * @see ISContainerDef
 */
public class ISDialogEventDef extends ISBaseEventDef implements RecordLoader
{
  /**
   * The only query code loadRecord accepts; any other value prints a message, dumps the stack and
   * returns null.
   */
  private static final int GET_ACTION_SEQUENCE = 1;

  /**
   * String to corresponds to Console UI mode.
   */
  public static final String CONSOLE_UI_MODE = "console";
  /**
   * String to corresponds to Swing UI mode (GUI).
   */
  public static final String SWING_UI_MODE = "swing";
  /**
   * String to corresponds to Silent mode.
   */
  public static final String SILENT_MODE = "silent";

  private ISContainerDef container = null;
  private String eventType;
  /**
   * Forms part of the row key with the dialog id and the event type; the three-argument
   * constructor sets it to SWING_UI_MODE.
   */
  private String uiMode;

  ISDialogEventDef(ConnectionDef connDef, ISContainerDef container, String eventType)
  {
    super(connDef);
    this.container = container;
    this.eventType = eventType;
    this.uiMode = SWING_UI_MODE;
  }

  ISDialogEventDef(ConnectionDef connDef, ISContainerDef container, String eventType, String uiMode)
  {
    super(connDef);
    this.container = container;
    this.eventType = eventType;
    this.uiMode = uiMode;
  }

  /**
   * Returns the class that the dialog names for its events in this UI mode.
   */
  public String getEventClassName()
  {
    // uiMode must be non-null here, since equals is called on it; any value other than console or
    // silent, even an unknown one, falls through to the container's event class name.
    if (uiMode.equals(CONSOLE_UI_MODE))
      return container.getConsoleClassName();
    if (uiMode.equals(SILENT_MODE))
      return container.getSilentClassName();
    return container.getEventClassName();
  }

  protected ISActionSequenceDef getActionSequence(SQLProcessor processor)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ");
    sql.append("ActionSequence_");
    sql.append(" FROM ");
    sql.append("DialogEvent");
    sql.append(" WHERE ");
    sql.append("DialogId_");
    sql.append("=? AND ");
    sql.append("EventType");
    sql.append("=? AND ");
    sql.append("UIMode");
    sql.append("=?");

    SQLHelper helper = new SQLHelper(processor);
    Integer actionSequence[] = helper.selectInteger(sql.toString(), new Object[] { container.id, eventType, uiMode });
    // Only the first selected value is used; null comes back when no row matches or its column is
    // NULL.
    if (actionSequence != null && actionSequence.length > 0 && actionSequence[0] != null)
    {
      ISActionSequenceDef sequence = new ISActionSequenceDef(getConnectionDef(), actionSequence[0]);
      return sequence;
    }
    return null;
  }

 /**
   * Implementation of <code>RecordLoader.loadRecord()</code> for the queries
   * executed by <code>ISDialogEventDef</code>.
   */
  public Object loadRecord(ResultSet rs, int parameter) throws SQLException
  {
    switch (parameter)
    {
      case GET_ACTION_SEQUENCE :
        return rs.getString("ActionSequence_");

      default :
        System.out.println("Invalid query " + parameter);
        Thread.dumpStack();
        break;
    }
    return null;
  }

  protected void setActionSequence(SQLProcessor processor, Integer value)
    throws SQLException
  {
    Object param;
    // A null value is bound as a typed INTEGER NULL, so the update clears the event's action
    // sequence link.
    if (value == null)
      param = new NullSQLType(Types.INTEGER);
    else
      param = value;

    SQLProcessor proc = null;
    try
    {
      // Runs on a new processor built from this object's connection definition, not on the one
      // passed in; the finally block closes it even when the update throws.
      proc = new SQLProcessor(getConnectionDef());
      proc.executeUpdate("UPDATE DialogEvent SET ActionSequence_=?  WHERE DialogId_=? AND EventType=? AND UIMode=?",
        new Object[] { param, container.id, eventType, uiMode });
    }
    finally
    {
      if (proc != null)
        proc.close();
    }
  }
}
