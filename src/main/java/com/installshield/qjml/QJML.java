package com.installshield.qjml;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Parser;

/**
 * Reads the wizard's definitions (the JDK's <code>java.beans</code> XML) and
 * hands out an XML parser.
 */
public class QJML {

	/**
	 * Returns a new SAX parser.
	 */
	public static Parser getParser() throws QJMLException {
		try {
			return SAXParserFactory.newInstance().newSAXParser().getParser();
		}
		catch (Exception e) {
			throw new QJMLException(e.toString());
		}
	}

	/**
	 * Reads the object of a definition, which must be of the type.
	 */
	public static Object read(URL url, Class type) throws IOException, QJMLException {
		final Exception[] error = new Exception[1];
		Object object;
		InputStream in = url.openStream();
		try {
			XMLDecoder decoder = new XMLDecoder(in, null, new ExceptionListener() {
				public void exceptionThrown(Exception e) {
					if (error[0] == null)
						error[0] = e;
				}
			});
			object = decoder.readObject();
		}
		catch (RuntimeException e) {
			error[0] = e;
			object = null;
		}
		finally {
			in.close();
		}
		if (error[0] != null || !type.isInstance(object))
			throw new QJMLException("cannot read a " + type.getName() + " from " + url + (error[0] != null ? ": " + error[0] : ""));
		return object;
	}
}
