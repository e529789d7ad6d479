package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

public class ISFeatureControlDef extends ISControlDef
{
  private static final int SET_SEQUENCE_ERROR = 2801;
  private static final int GET_SEQUENCE_ERROR = 2802;
  private static final int ISFEATURECONTROL_ERROR = 2800;

  /**
   * These values are what the SEQUENCE property holds.
   */
  public static final int INSTALL_SEQUENCE = 1;
  public static final int UNINSTALL_SEQUENCE = 2;
  static final String SEQUENCE_PROPERTY = "SEQUENCE";

  public ISFeatureControlDef(ConnectionDef connDef, int id)
  {
    super(connDef, id);
  }

  /**
   * Overrides <code>ISControlDef.clone()</code>.
   */
  public Object clone( ISContainerDef newParent )
  {
    // The copy is a new wrapper on the id that super.clone created, with the type and install or
    // uninstall sequence copied onto it.
    ISControlDef newControl = (ISControlDef)super.clone( newParent );
    ISFeatureControlDef featureControl = new ISFeatureControlDef( connDef, newControl.id.intValue() );
    featureControl.setType( getClass().getName() );
    featureControl.setSequence( getSequence() );
    return featureControl;
  }

  /**
  * Returns the install/uninstall sequence associated with this control.
  */
  public int getSequence()
  {
    // The sequence is read back as an int, normally INSTALL_SEQUENCE or UNINSTALL_SEQUENCE.
    return super.getIntProperty(SEQUENCE_PROPERTY, GET_SEQUENCE_ERROR, this);
  }
  
  /**
   * For a new type of control, a property var needs to be initialized
   */
  protected void initControlProperties(ISDatabaseDef database, int errorCode, Object source )
  {
    // A new feature control starts as an install sequence.
    setSequence(INSTALL_SEQUENCE);
  }

  /**
   * Sets the install/uninstall sequence associated with this control.
   */
  public void setSequence(int value)
  {
    super.setIntProperty(SEQUENCE_PROPERTY, value, SET_SEQUENCE_ERROR, this);
  }
 }
