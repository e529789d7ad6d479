package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

public class ISFlowLabelDef extends ISControlDef
{
  private static final int ISFLOWLABEL_ERROR = 2900;
  private static final int GET_LABELFOR_ERROR = 2001;
  private static final int SET_LABELFOR_ERROR = 2002;
  /**
   * The key of the string property that holds the LABELFOR value.
   */
  static final String LABEL_FOR_PROPERTY = "LABELFOR";

  public ISFlowLabelDef(ConnectionDef connDef, int id)
  {
    super(connDef, id);
  }

  /**
   * Overrides <code>ISControlDef.clone()</code>.
   */
  public Object clone( ISContainerDef newParent )
  {
    // Only the text is copied onto the new label wrapper. The LABELFOR property is not copied
    // here.
    ISControlDef newControl = (ISControlDef)super.clone( newParent );
    ISFlowLabelDef flowLabel = new ISFlowLabelDef( connDef, newControl.id.intValue() );
    flowLabel.setText( getText() );
    return flowLabel;
  }

  /**
  * Returns the LABELFOR property of this label.
  */
  public String getLabelFor()
  {
    // Failures are reported under GET_LABELFOR_ERROR with this label as the source.
    return getStringProperty(LABEL_FOR_PROPERTY, GET_LABELFOR_ERROR, this);
  }
  
  /**
  * Returns the string for this control.
  */
  public String getText()
  {
    // Read failures are reported under the inherited GET_TEXT_ERROR code.
    return super.getText( GET_TEXT_ERROR, this );
  }
   
  /**
   * For a new type of control, a property var needs to be initialized
   */
  protected void initControlProperties(ISDatabaseDef database, int errorCode, Object source )
  {
    // initialize text (label)
    setText( "Label", errorCode, source );
  }

  /**
   * Sets the LABELFOR property of this label.
   */
  public void setLabelFor(String value)
  {
    super.setStringProperty(LABEL_FOR_PROPERTY, value, SET_LABELFOR_ERROR, this);
  }

  /**
   * Sets the string for this control.
   */
  public void setText(String text)
  {
    // Write failures are reported under the inherited SET_TEXT_ERROR code.
    super.setText( text, SET_TEXT_ERROR, this );
  }
}
