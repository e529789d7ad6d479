package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

import java.util.StringTokenizer;

public class ISComboBoxDef extends ISControlDef
{
  private static final int SET_SELECTED_VARIABLE_ERROR = 1903;
  private static final int GET_SELECTED_VARIABLE_ERROR = 1904;
  private static final int GET_VALUES_ERROR = 1905;
  private static final int SET_VALUES_ERROR = 1906;

  /**
   * An event fired whenever the selection of the combo box
   * changes.
   */
  public static final String SELECTION_CHANGED_EVENT = "selectionChanged";

  private static final String VALUES_PROPERTY = "ComboBoxValues";


  /**
   * Class constructor.
   */
  public ISComboBoxDef( ConnectionDef connDef, int id )
  {
    super( connDef, id );
  }

  /**
   * Overrides <code>ISControlDef.clone()</code>.
   */
  public Object clone( ISContainerDef newParent )
  {
    ISControlDef newControl = (ISControlDef)super.clone( newParent );
    // The copy is a new wrapper on the id that super.clone created. Type, list values and the
    // selected variable are then copied onto it, so the copy shares the same selected variable
    // object.
    ISComboBoxDef newComboBox = new ISComboBoxDef( connDef, newControl.id.intValue() );
    newComboBox.setType( getClass().getName() );
    newComboBox.setValues( getValues() );
    newComboBox.setSelectedVariable( getSelectedVariable() );
    return newComboBox;
  }

  /**
   * Get the value for the selected variable.
   */
  public String getSelectedValue()
  {
    // The selected variable is stored in the "SelectionType" variable slot. A combo box with no
    // bound variable may make getValue fail here.
    return super.getVariable( "SelectionType", GET_SELECTED_VARIABLE_ERROR, this ).getValue();
  }

  /**
   * Get the selected variable.
   */
  public ISVariableDef getSelectedVariable()
  {
    return super.getVariable( "SelectionType", GET_SELECTED_VARIABLE_ERROR, this );
  }

  /**
   * Get the value for the ComboBox list.
   */
  public String[] getValues()
  {
    // The list is stored as one comma-joined string. An entry that contains a comma reads back as
    // two entries.
    String strValues = getStringProperty( VALUES_PROPERTY, GET_VALUES_ERROR, this );

    if ( strValues != null )
    {
      // StringTokenizer skips empty tokens. So {"a","","b"} is stored as "a,,b" and reads back as
      // {"a","b"}, and a stored "" reads back as an empty array.
      StringTokenizer st = new StringTokenizer( strValues, "," );
      String values[] = new String[st.countTokens()];
      int count = 0;

      while(st.hasMoreElements() )
      {
        values[count] = st.nextToken();
        count++;
      }
      return values;
    }
    else
    {
      // A missing property gives an empty array, never null.
      return new String[]{};
    }
  }

  /**
   * For a new type of control, a property var needs to be initialized
   */
  protected void initControlProperties(ISDatabaseDef database, int errorCode, Object source )
  {
    try
    {
      // create a new property variable for the combo box
      ISVariableDef var = null;
      // The name is derived from the control id, so id 7 gives "SelectedVariable_ComboBox7".
      String varName = "SelectedVariable_ComboBox" + id.intValue();
      try
      {
        var = database.createVariable( varName );
      }
      catch( DuplicateKeyException dke )
      {
        // If the variable already exists, for example after a re-init, the existing variable is
        // bound instead of failing.
        var = database.getVariable( varName );
      }
      catch( IllegalKeyNameException ikne )
      {
        // With an illegal name, var stays null and no selected variable is bound.
        ikne.printStackTrace();
      }
      if ( var != null )
        setSelectedVariable( var );
    }
    catch (ISDatabaseError se)
    {
      // Database errors are re-thrown with the caller's error code and source.
      throw new ISDatabaseError(errorCode, se.getMessage(), source);
    }
  }

  /**
   * Set the value for the selected variable.
   */
  public void setSelectedValue(String value)
  {
    // A null value is ignored and the current value is kept.
    if (value != null)
      getVariable( "SelectionType", GET_SELECTED_VARIABLE_ERROR, this ).setValue( value );
  }

  /**
   * Set the selected variable.
   */
  public void setSelectedVariable( ISVariableDef var )
  {
    super.setVariable( var, "SelectionType", SET_SELECTED_VARIABLE_ERROR, this );
  }

  /**
   * Set the values for the ComboBox list.
   */
  public void setValues( String values[] )
  {
    String value = "";

    // A null array leaves the stored list unchanged. An empty array stores "".
    if ( values != null )
    {
      for( int i = 0; i < values.length; i++ )
      {
        if ( i == 0 )
          value = values[0];
        else
          value += ( "," + values[i] );
      }
      super.setStringProperty( VALUES_PROPERTY, value, SET_VALUES_ERROR, this );
    }
  }
}
