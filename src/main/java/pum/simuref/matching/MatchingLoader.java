/*
 * Builds the id-to-strategy maps for both matching directions. It reads each configuration element
 * contributed to the code-to-model or model-to-code extension point, instantiates the class named
 * in its class attribute and keys it by its id attribute. Both loaders follow the same steps.
 */
package pum.simuref.matching;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import pum.simuref.matching.codetomodel.IJavaToEmfMatching;
import pum.simuref.matching.modeltocode.IEmfToJavaMatching;

public class MatchingLoader {

	public static HashMap<String, IJavaToEmfMatching> loadJavaToEmfMatching() {
		HashMap<String, IJavaToEmfMatching> matchingStrategies = new HashMap<String, IJavaToEmfMatching>();

		// Extensions für CodeToModelMatching
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(
						MatchingExtensionPointTags.MATCHING_CODE_MODEL); // $NON-NLS-1$
		// A CoreException skips only the element that caused it; the remaining elements are still
		// tried.
		for (IConfigurationElement configElement : config) {
			try {
				final Object extensionClass = configElement
						.createExecutableExtension(MatchingExtensionPointTags.MATCHING_IMPLEMENTIERUNG); // $NON-NLS-1$
				String id = configElement
						.getAttribute(MatchingExtensionPointTags.MATCHING_ID); // $NON-NLS-1$
				// An extension whose class does not implement IJavaToEmfMatching is dropped
				// without notice. Since put replaces, a later element with the same id overrides
				// an earlier one.
				if (extensionClass instanceof IJavaToEmfMatching) {
					matchingStrategies.put(id, (IJavaToEmfMatching) extensionClass);
				}
			}

			catch (CoreException ex) {
				System.out.println(ex.getMessage());
			}
		}

		// Empty map when no extension is registered or none can be created.
		return matchingStrategies;
	}

	public static HashMap<String, IEmfToJavaMatching> loadEmfToJavaMatching() {
		HashMap<String, IEmfToJavaMatching> matchingStrategies = new HashMap<String, IEmfToJavaMatching>();

		// Extensions für ModelToCodeMatching
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(
						MatchingExtensionPointTags.MATCHING_MODEL_CODE); // $NON-NLS-1$
		// As in the other loader, a CoreException is printed and only that element is skipped.
		// Only IEmfToJavaMatching instances are kept, and the map is empty if nothing could be
		// created.
		for (IConfigurationElement configElement : config) {
			try {
				final Object extensionClass = configElement
						.createExecutableExtension(MatchingExtensionPointTags.MATCHING_IMPLEMENTIERUNG); // $NON-NLS-1$
				String id = configElement
						.getAttribute(MatchingExtensionPointTags.MATCHING_ID); // $NON-NLS-1$
				if (extensionClass instanceof IEmfToJavaMatching) {
					matchingStrategies.put(id, (IEmfToJavaMatching) extensionClass);
				}
			}

			catch (CoreException ex) {
				System.out.println(ex.getMessage());
			}
		}

		return matchingStrategies;
	}

}
