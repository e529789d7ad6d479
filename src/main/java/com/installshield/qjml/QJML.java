package com.installshield.qjml;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.xml.parsers.SAXParserFactory;

import com.installshield.util.MD5;

import org.xml.sax.Parser;

/**
 * Reads and writes the wizard's definitions (the JDK's <code>java.beans</code> XML),
 * digests them and hands out an XML parser.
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

	/**
	 * Writes each property of a bean of this framework that has a getter and a
	 * setter and differs from that of a new bean. The properties that a BeanInfo
	 * shows at design time are not the ones stored.
	 */
	private static final PersistenceDelegate BEAN = new DefaultPersistenceDelegate() {
		protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
			PropertyDescriptor[] properties;
			try {
				properties = Introspector.getBeanInfo(type, Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
			}
			catch (Exception e) {
				out.getExceptionListener().exceptionThrown(e);
				return;
			}
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getReadMethod() == null || properties[i].getWriteMethod() == null)
					continue;
				try {
					Expression getter = new Expression(oldInstance, properties[i].getReadMethod().getName(), new Object[0]);
					Object value = getter.getValue();
					Object newValue = new Expression(newInstance, properties[i].getReadMethod().getName(), new Object[0]).getValue();
					out.writeExpression(getter);
					if (!Objects.equals(newValue, out.get(value)))
						out.writeStatement(new Statement(oldInstance, properties[i].getWriteMethod().getName(), new Object[] { value }));
				}
				catch (Exception e) {
					// a property that the bean gives only while it runs, such as the state of a UI, is not stored
				}
			}
		}
	};

	/**
	 * Returns the definition, an object of the type, written as XML.
	 */
	public static byte[] write(Object def, Class type) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out) {
			public PersistenceDelegate getPersistenceDelegate(Class type) {
				return type != null && type.getName().startsWith("com.installshield.") ? BEAN : super.getPersistenceDelegate(type);
			}
		};
		encoder.writeObject(def);
		encoder.close();
		return out.toByteArray();
	}

	/**
	 * Returns the MD5 digest, in hex, of the key and of the definition of the type at the URL.
	 */
	public static String createDigest(URL url, Class type, byte[] key) throws IOException {
		read(url, type);
		InputStream in = url.openStream();
		try {
			return createDigest(key, in.readAllBytes());
		}
		finally {
			in.close();
		}
	}

	/**
	 * Returns the MD5 digest, in hex, of the key and of the definition written as XML.
	 */
	public static String createDigest(Object def, Class type, byte[] key) {
		return createDigest(key, write(def, type));
	}

	private static String createDigest(byte[] key, byte[] def) {
		MD5 md5 = new MD5();
		md5.write(key);
		md5.write(def);
		return MD5.toHex(md5.toHash());
	}
}
