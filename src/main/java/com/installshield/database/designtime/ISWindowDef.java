/*
 * Represents a window stored as a Dialog row keyed by the inherited id. It reads and writes that
 * row's title and font columns, one SQL statement per call. A FontDef is split into name, size and
 * style and stored in three separate updates, and rebuilt from three separate reads. The icon is
 * kept only in this object and is not written to the database.
 */
package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.FontDef;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;

public class ISWindowDef extends ISContainerDef {
	private static final int GET_TITLE_ERROR = 1100;
	private static final int SET_TITLE_ERROR = 1101;
	private static final int GET_FONT_NAME_ERROR = 1102;
	private static final int SET_FONT_NAME_ERROR = 1103;
	private static final int GET_FONT_ATTRIBUTES_ERROR = 1104;
	private static final int SET_FONT_ATTRIBUTES_ERROR = 1105;
	private static final int GET_FONT_SIZE_ERROR = 1110;
	private static final int SET_FONT_SIZE_ERROR = 1111;

	/**
	 * Held in memory only; setIcon and getIcon never touch the Dialog table.
	 */
	String icon=null;
	


	/*package*/ ISWindowDef(ConnectionDef conn,int id) {
		super(conn,id);
	}

	
	/**
	 * Returns 0 when FontAttributes is null; the SQLProcessor is closed in finally whether the
	 * query succeeds or fails.
	 */
	private int getFontAttributes() {
		SQLProcessor procLocal=null;
		try {
			procLocal = new SQLProcessor(conn);
			Integer attr = new SQLHelper(procLocal).selectSingleInt("SELECT FontAttributes FROM Dialog WHERE DialogId = ?",new Object[] {id});
			return (attr==null?0:attr.intValue());
		}
		catch (SQLException se) {
			throw new ISDatabaseError(GET_FONT_ATTRIBUTES_ERROR,se,this);
		}
		finally {
			if (procLocal!=null)
				procLocal.close();
		}
	}

	
	/**
	 * Combines three separate queries; each column is read on its own.
	 */
	public FontDef getFontDef() {
		String fontName = getFontName();
		int fontAttributes = getFontAttributes();
		int fontSize = getFontSize();
		return new FontDef(fontName,fontAttributes,fontSize);
	}

	
	private String getFontName() {
		return new APISQLProcessor(conn).selectSingleString(
			"SELECT FontName FROM Dialog WHERE DialogId = ?",new Object[] {id},GET_FONT_NAME_ERROR,this);
	}

	
	private int getFontSize() {
		SQLProcessor procLocal=null;
		try {
			procLocal = new SQLProcessor(conn);
			Integer size = new SQLHelper(procLocal).selectSingleInt("SELECT FontSize FROM Dialog WHERE DialogId = ?",new Object[] {id});
			// A null FontSize is reported as -1, which differs from the 0 used for missing
			// attributes.
			return (size==null?-1:size.intValue());
		}
		catch (SQLException se) {
			throw new ISDatabaseError(GET_FONT_SIZE_ERROR,se,this);
		}
		finally {
			if (procLocal!=null)
				procLocal.close();
		}
	}

	
	public String getIcon() {
		return icon;
	}
	

	public String getTitle() {
		return new APISQLProcessor(conn).selectSingleString(
			"SELECT Title FROM Dialog WHERE DialogId = ?",new Object[] {id},GET_TITLE_ERROR,this);
	}
	
	
	private void setFontAttributes(int attributes) {
		new APISQLProcessor(conn).executeUpdate("UPDATE Dialog SET FontAttributes= ? WHERE DialogId = ?"
			,new Object[] {new Integer(attributes),id},SET_FONT_ATTRIBUTES_ERROR,this);
	}

	
	/**
	 * The three updates are separate statements with no shared transaction; the FontDef style is
	 * stored in the FontAttributes column.
	 */
	public void setFontDef(FontDef font) {
		setFontName(font.getName());
		setFontSize(font.getSize());
		setFontAttributes(font.getStyle());
	}

	
	private void setFontName(String name) {
		new APISQLProcessor(conn).executeUpdate("UPDATE Dialog SET FontName= ? WHERE DialogId = ?"
			,new Object[] {name,id},SET_FONT_NAME_ERROR,this);
	}


	private void setFontSize(int size) {
		new APISQLProcessor(conn).executeUpdate("UPDATE Dialog SET FontSize= ? WHERE DialogId = ?"
			,new Object[] {new Integer(size),id},SET_FONT_SIZE_ERROR,this);
	}


	public void setIcon (String iconFileResourceName) {
		icon=iconFileResourceName;
	}


	/**
	 * The title is written straight to the Dialog row for this window's id.
	 */
	public void setTitle(String title) {
		new APISQLProcessor(conn).executeUpdate("UPDATE Dialog SET Title= ? WHERE DialogId = ?"
			,new Object[] {title,id},SET_TITLE_ERROR,this);
	}
}
