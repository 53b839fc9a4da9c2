package pum.simuref.utils;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import pum.simuref.configuration.managers.ConfigurationManager;
import pum.simuref.configuration.managers.ProjectManager;

/**
 * Shows matching and refactoring dialogs. Every dialog runs through syncExec, so a caller on any
 * thread blocks until the dialog is closed.
 */
public class InformationsGui {

	/**
	 * These direction codes are used by all methods. Any other value gets the generic text, and
	 * checkCandidates returns null for it.
	 */
	public static final int INFORM_CODE_TO_MODEL = 0;
	public static final int INFORM_MODEL_TO_CODE = 1;

	/**
	 * Holds the last selection from the list dialog. It is written on the UI thread and read by
	 * the caller once syncExec has returned.
	 */
	private static Object context;

	/**
	 * Zeigt einen Dialog an, dass kein passendes Element gefunden wurde.
	 * 
	 * @param direction
	 *            Code to model(0) or model to code(1).
	 */
	public static void informNoMatchingElement(final int direction) {
		// syncExec runs the dialog on the UI thread, as SWT requires, and waits until the dialog
		// is dismissed.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				Shell shell = window.getShell();
				String info = "Es existiert kein passendes Element auf der Gegenseite.";
				if (direction == INFORM_CODE_TO_MODEL) {
					info = "Es existiert kein passendes Element auf der Modelseite. \n";
				} else if (direction == INFORM_MODEL_TO_CODE) {
					info = "Es existiert kein passendes Element auf der Codeseite. \n";
				}
				MessageDialog.openInformation(shell, "Info Matching", info);
			}
		});
	}

	/**
	 * Zeigt einen Dialog an, dass mehrere Elemente gefunden wurden.
	 * 
	 * @param direction
	 *            Code to model(0) or model to code(1).
	 */
	public static void informAmbiguousMatchingElements(final int direction) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				Shell shell = window.getShell();
				MessageDialog
						.openInformation(shell, "Information Matching",
								"Es wurden mehrere passende oder \u0160hnliche Elemente gefunden");
			}
		});
	}

	/**
	 * Zeigt eine Liste an, wenn mehrere Elemente gefunden wurden, und es soll
	 * das gewuenschte ausgewaehlt werden.
	 * 
	 * @param candidates
	 *            Liste der gefundenen Elemente
	 * */
	@SuppressWarnings("unchecked")
	public static <T> T informAmbiguousMatchingElements(final int direction,
			final List<T> candidates) {

		// A Runnable cannot return a value, so the chosen element is handed out through the static
		// context.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				Shell shell = window.getShell();
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(
						shell, new LabelProvider());
				// Only single selection is allowed, so getFirstResult is the one chosen element.
				dialog.setMultipleSelection(false);
				dialog.setTitle("Bitte das gew\u0178nschte Element ausw\u0160hlen!");
				dialog.setElements(candidates.toArray());
				dialog.open();
				T result = (T) dialog.getFirstResult();
				// This is set even when nothing was chosen, so a cancelled dialog yields null
				// rather than an earlier selection.
				InformationsGui.setContext(result);
			}
		});

		/*
		 * Hack um den Context zwischen Threads zu speichern.
		 */
		return (T) getContext();

	}

	/**
	 * Get the context Object.
	 * 
	 * @return Context Object.
	 */
	public static Object getContext() {
		return context;
	}

	/**
	 * Set a Context object.
	 * 
	 * @param contextObject
	 */
	public static void setContext(Object contextObject) {
		InformationsGui.context = contextObject;
	}

	/**
	 * Informiert den Anwender, wenn ein Refactoring nicht erfolgreich
	 * durchgefuehrt werden konnte.
	 * 
	 * @param refactoringStatus
	 *            Der RefactoringStatus der Fehlermeldung.
	 * @param direction
	 *            Code to model(0) or model to code(1).
	 */
	public static boolean informRefactoringStatus(final int direction,
			RefactoringStatus refactoringStatus) {
		return informRefactoringStatus(direction, false, refactoringStatus);

	}

	/**
	 * Informiert den Anwender, wenn ein Refactoring nicht erfolgreich
	 * durchgefuehrt werden konnte.
	 * 
	 * @param refactoringStatus
	 *            Der RefactoringStatus der Fehlermeldung.
	 * @param failureMap
	 *            Wenn ueber die Mappings im Modell der Fehler ausgeloest wurde.
	 * 
	 * @param direction
	 *            Code to model(0) or model to code(1).
	 */
	public static boolean informRefactoringStatus(final int direction,
			final boolean failureMap, final RefactoringStatus refactoringStatus) {
		/*
		 * DialogBox im UI-Thread.
		 */
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				Shell shell = window.getShell();
				String info = "Fehler: \n";
				if (direction == INFORM_CODE_TO_MODEL) {
					info = "Das zugeordnete Refactoring wird nicht durchgef\u0178hrt! \nBitte pr\u0178fen Sie gegebenfalls das zugeh\u0161rige Modelelement! \n";
					// failureMap only changes the code-to-model text. The fatal flag then decides
					// whether the follow-up refactoring is reported as skipped or as attempted.
					if (failureMap) {
						if (refactoringStatus.hasFatalError()) {
							info = "Das nachgelagerte Refactoring wird nicht durchgef\u0178hrt! \nBitte pr\u0178fen Sie gegebenfalls das zugeh\u0161rige Fragment! \n";
						} else {
							info = "Das nachgelagerte Refactoring wird versucht durchzuf\u0178hren! \nBitte pr\u0178fen Sie gegebenfalls das zugeh\u0161rige Fragment! \n";
						}
					}
				} else if (direction == INFORM_MODEL_TO_CODE)
					info = "Bitte pr\u0178fen Sie gegebenfalls das zugeh\u0161rige Codeelement! \n";

				MessageDialog.openError(shell, "Fehler Durchf\u0178hrung", info
						+ refactoringStatus.getEntryWithHighestSeverity()
								.getMessage());
			}
		});
		// The dialog is shown for every status. The return value only tells the caller whether the
		// status is fatal.
		return refactoringStatus.hasFatalError();
	}

	/**
	 * Diese Methode stellt den Einstiegspunkt fuer den Nutzer dar, um aus den
	 * Kandidaten ein eindeutiges Ergebnis zu ermitteln. Liefert null, wenn
	 * kein Mapping fuer die Richtung konfiguriert ist oder kein Element passt.
	 */
	public static <T> T checkCandidates(int direction, List<T> candidates) {
		// Test ob korrekte Eingabe
		if (direction == INFORM_CODE_TO_MODEL) {
			// No dialog is shown when no mapping is configured for this direction.
			if (!ConfigurationManager.getConfiguration(
					ProjectManager.getActualProject()).hasCodeToModelMapping())
				return null;
		} else if (direction == INFORM_MODEL_TO_CODE) {
			if (!ConfigurationManager.getConfiguration(
					ProjectManager.getActualProject()).hasModelToCodeMapping())
				return null;
		} else
			return null;

		T matchingContextElement = null;
		// Test ob Elemente ueberhaupt uebereinstimmen
		if (candidates.size() == 0) {
			// With no candidates the user is told, and null is returned.
			informNoMatchingElement(direction);

		}
		// Test ob mehrere Elemente uebereinstimmen
		else if (candidates.size() > 1) {
			// With several candidates the user picks one, and cancelling gives null.
			matchingContextElement = informAmbiguousMatchingElements(
					direction, candidates);
		} else {
			// Exactly one candidate is taken without asking.
			matchingContextElement = candidates.get(0);
		}
		return matchingContextElement;
	}

}
