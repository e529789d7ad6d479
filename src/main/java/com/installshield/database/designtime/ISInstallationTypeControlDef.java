package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;

/**
<p>* ISInstallationTypeControlDef is used to change design time information
* about installation type controls on a panel. This object represents a
* control that lists the installation types available for a particular
* product feature tree. For example: the full, minimum and custom set of
* features. The selected installation type is the one that contains the
* selected features.
</p>
*/
public class ISInstallationTypeControlDef extends ISControlDef
{
    private static final int SET_SELECTED_TYPE_ERROR = 3501;
    private static final int GET_SELECTED_TYPE_ERROR = 3502;
	
	/**
	 * Property key holding the selected installation type's setup type id.
	 */
	private String SELECTED_TYPE = "SelectedInstallationType";
	
    public ISInstallationTypeControlDef(ConnectionDef conn, int id)
    {
        super( conn, id );
    }
	
    /** 
    *  Returns a new ISControlDef object
    *    that copies the control definition from this object
    *    
    * @param parent The panel or panel container control that is the parent
    *               of the new control, or null.
    */
    public Object clone( ISContainerDef parent )
    {
            // create the new control type
            ISControlDef controlDef = ( ISControlDef )super.clone( parent );
            // instantiate the control definition
            ISControlDef clone = new ISInstallationTypeControlDef( connDef, controlDef.id );
            // set the type
            clone.setType( this.getClass().getName() );
            
            return clone;
    }

	/**
    * Gets the selected installation type. If the selected type cannot be
    * read, the first installation type of the database is returned.
    * 
    * @returns The selected installation type, or <code>null</code>
    * if there is no installation type.
    */
    public ISInstallationTypeDef getSelectedInstallationType()
    {
    	ISInstallationTypeDef type = null;
		
    	try
		{
	    	// The id is used without checking that a matching installation type exists.
	    	int typeId = super.getIntProperty( SELECTED_TYPE, GET_SELECTED_TYPE_ERROR, this );
	    	type = new ISInstallationTypeDef( connDef, typeId );
		} catch ( ISDatabaseError e ) {
			//first type is the selected type - if the selected one has never been set
			ISDatabaseDef db = new ISDatabaseDef( connDef );
			ISInstallationTypeDef[] types = db.getInstallationTypes();
			
			if ( types != null && types.length > 0)
				type = types[0];
		}
					
    	return type;
    }
	
	/**
    * Sets the selected installation type.
    * 
    * @param 	type The selected installation type.
    */
    public void setSelectedInstallationType(ISInstallationTypeDef type )
    {
		// The type must not be null. The control's property is written first, then the
		// database-wide selection by name. If the first write fails, the second is never made.
		super.setIntProperty( SELECTED_TYPE, type.getSetupTypeId(), SET_SELECTED_TYPE_ERROR, this );	
		
		//set the selected type in the database object as well
		ISDatabaseDef db = new ISDatabaseDef( connDef );
		
		db.setSelectedInstallationType( type.getName() );
	}
}
