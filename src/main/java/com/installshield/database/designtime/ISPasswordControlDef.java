/*
 * Defines a password control that keeps two linked variables: one holds a hash of the password and
 * one holds the typed value, attached under the InitalValueType and SelectionType slots.
 * initControlProperties creates or reuses both variables. setPassword stores the plaintext in
 * memory and writes its hash into the hash variable. build registers the control as a build
 * listener, so getPassword returns null until buildFinished clears the building flag.
 */
package com.installshield.database.designtime;

import com.installshield.archive.BuildEvent;
import com.installshield.archive.BuildListener;
import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.MD5;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class ISPasswordControlDef extends ISControlDef implements BuildListener
{
	private static final int ISPASSWORDCONTROL_ERROR = 2600;
	private static final int SET_PASSWORD_ERROR = 2601;
	private static final int GET_PASSWORD_HASH_ERROR = 2602;
	private static final int SET_PASSWORD_HASH_ERROR = 2603;
	private static final int GET_PASSWORD_ERROR = 2604;

	// events
	public static final String KEY_TYPED_EVENT = "keyTyped";
	public static final String INSERT_UPDATE_EVENT = "insertUpdate";
	public static final String CHANGED_UPDATE_EVENT = "changedUpdate";
	public static final String REMOVE_UPDATE_EVENT = "removeUpdate";
	
	/**
	 * Kept only in this object and never written to the database; a clone starts with this empty
	 * default.
	 */
	private String password = "";
	/**
	 * True from build until buildFinished; while it is set, getPassword hides the stored
	 * plaintext.
	 */
	private boolean building = false;

	public ISPasswordControlDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	public void build( WizardBuilderSupport builder )
	{
		super.build( builder );

		try{

		// A failure to add the resource bundle is logged, and the build still goes on to register
		// the listener.
		builder.putResourceBundles("com.installshield.wizardx.i18n.WizardXResources" );
		}catch( IOException e ){
			builder.logEvent( this, "err", e );
		}

		builder.addBuildListener( this );
		building = true;
	}

	public void buildFinished( BuildEvent evt ){

		building = false;
	}

	public void buildStarted( BuildEvent evt ){
	}

	public Object clone( ISContainerDef container ){

		ISControlDef control = (ISControlDef)super.clone( container );

		ISPasswordControlDef def = new ISPasswordControlDef( connDef, 
		control.id );
		def.setType( this.getClass().getName() );
		def.setPasswordHashVariable( getPasswordHashVariable() );
		def.setTypedPasswordVariable( getTypedPasswordVariable() );
		return def;
	}
	
	/**
	 * Hashes the platform-default bytes of the password with MD5, keeps only the digest bytes at
	 * indexes 3, 5, 11 and 13, and returns them in hex. The stored value is therefore a four-byte
	 * fingerprint rather than the full digest, and a null password fails at getBytes.
	 */
	private String createHash( String password ){

		MD5 md5 = new MD5( );
		md5.write( password.getBytes() );
		byte b[] = md5.toHash();
		
		byte temp[] = new byte[4];
		temp[0] = b[3];
		temp[1] = b[5];
		temp[2] = b[11];
		temp[3] = b[13];

		return MD5.toHex( temp );
	}

	public String getPassword(){

		if(building == true)
			return null;
		else
			return password;
	}

	public String getPasswordHash(){

		ISVariableDef def = super.getVariable( "InitalValueType", GET_PASSWORD_HASH_ERROR, this );
		if( def != null ){
		
			return def.getValue();
		}

		return null;
	}

	public ISVariableDef getPasswordHashVariable(){
		
		return super.getVariable( "InitalValueType", GET_VARIABLE_ERROR, this );
	}

	public String getTypedPassword(){

		ISVariableDef def = super.getVariable( "SelectionType", GET_PASSWORD_ERROR, this );
		if( def != null ){
		
			return def.getValue();
		}

		return null;
	}

	public ISVariableDef getTypedPasswordVariable(){
		
		return super.getVariable( "SelectionType", GET_VARIABLE_ERROR, this );
	}
	
	protected void initControlProperties( ISDatabaseDef api, int msgId, Object owner ){
		
		try{

		ISVariableDef hashVar = null;
		// Names are unique per control, e.g. id 42 gives Variable_PasswordHash42; a
		// DuplicateKeyException means the variable already exists, so it is fetched and reused
		// instead.
		String variableName = "Variable_PasswordHash" + id.intValue();

		try
		{
			hashVar = api.createVariable( variableName );
		}
		catch( DuplicateKeyException de ){
		
			hashVar = api.getVariable( variableName );
		}
		catch( IllegalKeyNameException e ){
			// An illegal name leaves the variable null, and the null-checking setter then links
			// nothing.
			e.printStackTrace();
		}

		setPasswordHashVariable( hashVar );

		ISVariableDef typedVar = null;
		variableName = "Variable_TypedPassword" + id.intValue();

		try
		{
			typedVar = api.createVariable( variableName );
		}
		catch( DuplicateKeyException de ){
		
			typedVar = api.getVariable( variableName );
		}
		catch( IllegalKeyNameException e ){
			e.printStackTrace();
		}

		if( typedVar != null ){
		
			setTypedPasswordVariable( typedVar );
		}
		
		}
		catch( ISDatabaseError e ){

			throw new ISDatabaseError( msgId, e.getMessage(),
			owner );
		}

	}
	
	/**
	 * The plaintext is kept even if hashing fails afterward, and the hash is written through
	 * setPasswordHash, which needs the hash variable already linked.
	 */
	public void setPassword( String password ){

		this.password = password;
		// set password hash too
		setPasswordHash( createHash( password ) );
	}

	public void setPasswordHash( String passwordHash ){

		super.getVariable( "InitalValueType", GET_PASSWORD_HASH_ERROR, this ).setValue( passwordHash );
	}

	public void setPasswordHashVariable( ISVariableDef var ){
		
		if( var != null ){
			super.setVariable( var,
			"InitalValueType", SET_VARIABLE_ERROR, this );
		}
	}

	public void setTypedPassword( String password ){

		super.getVariable( "SelectionType", GET_PASSWORD_ERROR, this ).setValue( password );
	}

	public void setTypedPasswordVariable( ISVariableDef var ){
		
		if( var != null ){
			super.setVariable( var,
			"SelectionType", SET_VARIABLE_ERROR, this );
		}
	}

	public void writeFinished( BuildEvent evt ){
	}

	public void writeStarting( BuildEvent evt ){
	}
}
