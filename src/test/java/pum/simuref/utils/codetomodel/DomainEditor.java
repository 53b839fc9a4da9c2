/*
 * Provides a test editor that loads its file into an EMF editing domain, so code searching open
 * editors for an IEditingDomainProvider finds a model held in memory. register contributes it at
 * runtime and waits for the workbench to know it; the editor has no controls, is never dirty and
 * saves nothing.
 */
package pum.simuref.utils.codetomodel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.osgi.framework.FrameworkUtil;

/** An editor that, as model editors do, holds the file it shows in an editing domain. */
public class DomainEditor extends EditorPart implements IEditingDomainProvider {

	public static final String ID = "pum.simuref.test.domainEditor";

	/** Contributes this editor, as a plugin.xml would, and waits until the workbench knows it. */
	public static void register() throws Exception {
		if (PlatformUI.getWorkbench().getEditorRegistry().findEditor(ID) != null) {
			return;
		}
		// The class attribute names this class, which the workbench instantiates when the editor
		// opens.
		String xml = "<plugin><extension point=\"org.eclipse.ui.editors\"><editor id=\"" + ID + "\" name=\"Domain\" class=\""
				+ DomainEditor.class.getName() + "\"/></extension></plugin>";
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// With persist false the contribution lasts for this run only; the registry's temporary
		// user token, taken through its internal class, authorises the addition.
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(DomainEditor.class)), false, null, null,
				((ExtensionRegistry) registry).getTemporaryUserToken());
		// Runs on the UI thread, where Display.getCurrent is not null: it dispatches pending
		// events, sleeping 10 ms when there are none, until the editor is found or 500 rounds have
		// passed.
		for (int i = 0; i < 500 && PlatformUI.getWorkbench().getEditorRegistry().findEditor(ID) == null; i++) {
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * An adapter factory without factories and a basic command stack are enough, as only the
	 * resource set is used.
	 */
	private final EditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		// Loads the input file at once, so its root is the first content of the first resource;
		// the input must be an IFileEditorInput.
		domain.getResourceSet().getResource(
				URI.createPlatformResourceURI(((IFileEditorInput) input).getFile().getFullPath().toString(), true), true);
	}

	@Override
	public EditingDomain getEditingDomain() {
		return domain;
	}

	@Override
	public void createPartControl(Composite parent) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
