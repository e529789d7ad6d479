package com.installshield.archive;

import com.installshield.util.URLUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

/**
 * The handler of <code>archive:</code> URLs, whose path names an entry of a zip
 * archive as <code>&lt;archive&gt;+/&lt;entry&gt;</code>, encoded with
 * <code>URLUtils.encodeArchiveURLPath</code>; found through
 * <code>META-INF/services/java.net.spi.URLStreamHandlerProvider</code>.
 */
public class ArchiveURLStreamHandlerProvider extends URLStreamHandlerProvider {

	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (!protocol.equals("archive"))
			return null;
		return new URLStreamHandler() {
			protected URLConnection openConnection(URL url) throws IOException {
				String path = URLUtils.decodeArchiveURLPath(url.getPath());
				int separator = path.indexOf("+/");
				return new URL("jar:" + new File(path.substring(0, separator)).toURI() + "!" + path.substring(separator + 1)).openConnection();
			}
		};
	}
}
