/*
 * Each call reads the whole registry file anew, changes or looks up one key, and writes the whole
 * file back, so no records stay in memory between calls. The synchronized methods let only one
 * call per instance run at a time. A looked-up record comes back as a new software object that
 * holds just the unique id, version, location and installed status.
 */
package com.installshield.product.service.registry;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The registry kept in a properties file, one line <code>uid|location=version</code>
 * for each installed software object. The file is named by the system property
 * <code>is.registry</code>, by default <code>.installshield/registry.properties</code>
 * in the user's home.
 */
public class PureJavaRegistryServiceImpl implements RegistryService {
	/**
	 * The path is fixed when the service is created, so changing is.registry later has no effect
	 * on this instance.
	 */
	private File file = new File(System.getProperty("is.registry",
		System.getProperty("user.home") + "/.installshield/registry.properties"));

	public synchronized SoftwareObject getSoftwareObject(String uid, String location) throws ServiceException {
		// The key joins the unique id and location with a bar; for example, uid abc at /opt/app is
		// stored under abc|/opt/app.
		String version = read().getProperty(uid + "|" + location);
		if (version == null)
			return null;
		GenericSoftwareObject object = new GenericSoftwareObject();
		object.setKey(new SoftwareObjectKey());
		object.getKey().setUID(uid);
		object.getKey().getVersion().setVersion(version);
		object.setInstallLocation(location);
		object.setInstallStatus(SoftwareObject.INSTALLED);
		return object;
	}

	public synchronized void setSoftwareObject(SoftwareObject object, String location) throws ServiceException {
		Properties records = read();
		records.setProperty(object.getKey().getUID() + "|" + location, object.getKey().getVersion().toString());
		write(records);
	}

	public synchronized void removeSoftwareObject(String uid, String location) throws ServiceException {
		Properties records = read();
		records.remove(uid + "|" + location);
		write(records);
	}

	/**
	 * When the file does not exist yet, this returns empty records, so lookups find nothing and
	 * the first write creates the file.
	 */
	private Properties read() throws ServiceException {
		Properties records = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				records.load(in);
			}
			catch (IOException e) {
				throw new ServiceException(6, "cannot read the registry " + file + ": " + e);
			}
		}
		return records;
	}

	private void write(Properties records) throws ServiceException {
		// The path is made absolute first, because a relative name such as registry.properties has
		// no parent folder and would give null here.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			records.store(out, null);
		}
		catch (IOException e) {
			throw new ServiceException(7, "cannot write the registry " + file + ": " + e);
		}
	}
}
