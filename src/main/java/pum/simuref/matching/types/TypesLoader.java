/*
 * Reads every contribution to the type extension point into a new map from Java type to EMF type.
 */
package pum.simuref.matching.types;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class TypesLoader {

	public static HashMap<String, String> loadTypes() {
		
		HashMap<String, String> types = new HashMap<String, String>();
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		
		IConfigurationElement[] config = registry.getConfigurationElementsFor(TypesExtensionPointTags.EXT_POINT_ID);
		
		for(IConfigurationElement configElement : config) {
			String javatype = configElement.getAttribute(TypesExtensionPointTags.TYPE_JAVA);
			String emftype = configElement.getAttribute(TypesExtensionPointTags.TYPE_EMF);
			
			// Contributions with the same Java type overwrite each other, so the one that comes
			// last in registry order is kept.
			types.put(javatype, emftype);
			
		}
		
		return types;
	}
}
