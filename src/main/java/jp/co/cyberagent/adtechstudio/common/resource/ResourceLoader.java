/*
 * Opens a classpath resource named by dir followed directly by imageName, so any separator must
 * come from dir.
 */
package jp.co.cyberagent.adtechstudio.common.resource;

import java.io.InputStream;

public class ResourceLoader {

	public static InputStream openAssetStream(String imageName, String dir) {
		ClassLoader classLoader = ResourceLoader.class.getClassLoader();
		return classLoader.getResourceAsStream(dir + imageName);
	}

}
