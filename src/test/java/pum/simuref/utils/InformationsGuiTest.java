/*
 * Drives InformationsGui's blocking dialogs from the test: before each call, answer schedules a
 * polling timer that finds the open dialog, records its texts and then closes it or picks an
 * entry. The field watcher holds the live poller; a new answer or the teardown replaces it, and an
 * older poller then sees it is no longer current and stops rescheduling. Assertions check the
 * return value and, through shown, how many dialogs opened and what they said.
 */
package pum.simuref.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pum.simuref.ShopWorkspace;

/**
 * Runs on the UI thread of the workbench: each dialog is answered by a timer in its own event
 * loop. The current project "other" switches on code to model only.
 */
public class InformationsGuiTest {

	private static final int C2M = InformationsGui.INFORM_CODE_TO_MODEL;
	private static final int M2C = InformationsGui.INFORM_MODEL_TO_CODE;

	/** The texts of the dialogs that were shown, one entry per dialog. */
	private final List<String> shown = new ArrayList<>();

	private Runnable watcher;

	@BeforeEach
	public void currentProjectIsOther() throws Exception {
		ShopWorkspace.create();
		ShopWorkspace.makeCurrent("/other/readme.txt");
	}

	@AfterEach
	public void stopAnswering() {
		// Clearing the field stops a poller that never found a dialog, as in the tests where none
		// opens.
		watcher = null;
	}

	/** Answers the next dialog that opens: records its texts, then acts on it until the action is done. */
	private void answer(Predicate<Shell> action) {
		Display display = Display.getCurrent();
		watcher = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// JFace windows keep themselves as their shell's data, which tells dialog
					// shells from other shells; the identity check makes a superseded poller do
					// nothing.
					if (watcher == this && shell.isVisible() && shell.getData() instanceof Dialog) {
						// The texts are read before the action runs, since the action may dispose
						// the shell.
						String text = shell.getText() + " " + texts(shell);
						// An action returns false while its dialog is not ready, so the poller
						// retries after 100 ms; true ends this poller, so each answer handles one
						// dialog.
						if (action.test(shell)) {
							shown.add(text);
							return;
						}
					}
				}
				if (watcher == this) {
					display.timerExec(100, this);
				}
			}
		};
		display.timerExec(100, watcher);
	}

	private static String texts(Control control) {
		// Collects label texts depth first, each preceded by a space.
		String text = control instanceof Label ? ((Label) control).getText() : "";
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				text += " " + texts(child);
			}
		}
		return text;
	}

	private static <T extends Control> T find(Control control, java.lang.Class<T> type, String text) {
		// A text is passed only when looking for a Button, because it is compared with the
		// button's text.
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean close(Shell shell) {
		// Dialog.close returns true once the dialog has closed, which tells the poller it is done.
		return ((Dialog) shell.getData()).close();
	}

	/** Selects the element shown as label in the list, once the list is filled, and presses OK. */
	private static Predicate<Shell> pick(String label) {
		return shell -> {
			Table table = find(shell, Table.class, null);
			// While the list does not yet hold the label, nothing is picked and false makes the
			// poller try again.
			for (int i = 0; i < table.getItemCount(); i++) {
				if (table.getItem(i).getText().equals(label)) {
					table.setSelection(i);
					// A Selection event on the OK button stands in for a press, since setSelection
					// alone sends no event.
					find(shell, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
					return true;
				}
			}
			return false;
		};
	}

	@Test
	public void directionNotSwitchedOnOrUnknownGivesNullWithoutDialog() {
		answer(InformationsGuiTest::close);
		// The current project "other" has model to code off, so the call returns null with no
		// dialog.
		assertNull(InformationsGui.checkCandidates(M2C, List.of("alpha", "beta")));
		assertNull(InformationsGui.checkCandidates(7, List.of("alpha")));
		assertEquals(List.of(), shown);
	}

	@Test
	public void oneCandidateIsTakenWithoutDialog() {
		answer(InformationsGuiTest::close);
		// A single candidate comes back as is.
		assertEquals("alpha", InformationsGui.checkCandidates(C2M, List.of("alpha")));
		assertEquals(List.of(), shown);
	}

	@Test
	public void noCandidateIsReportedAndGivesNull() {
		answer(InformationsGuiTest::close);
		assertNull(InformationsGui.checkCandidates(C2M, List.of()));
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).contains("Modelseite"), shown.get(0));
	}

	@Test
	public void severalCandidatesGiveThePickedOneOrNullOnCancel() {
		answer(pick("beta"));
		// The first answer picks beta; the second closes the dialog without a choice, which gives
		// null.
		assertEquals("beta", InformationsGui.checkCandidates(C2M, List.of("alpha", "beta", "gamma")));
		answer(InformationsGuiTest::close);
		assertNull(InformationsGui.checkCandidates(C2M, List.of("alpha", "beta", "gamma")));
		assertEquals(2, shown.size());
	}

	@Test
	public void refactoringStatusIsShownAndTellsWhetherItIsFatal() {
		answer(InformationsGuiTest::close);
		// A fatal status makes the call return true and a plain error status false; the
		// three-argument form takes an extra flag.
		assertTrue(InformationsGui.informRefactoringStatus(C2M, true, RefactoringStatus.createFatalErrorStatus("broken")));
		answer(InformationsGuiTest::close);
		assertFalse(InformationsGui.informRefactoringStatus(M2C, RefactoringStatus.createErrorStatus("odd")));
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).contains("Fragment") && shown.get(0).contains("broken"), shown.get(0));
		assertTrue(shown.get(1).contains("Codeelement") && shown.get(1).contains("odd"), shown.get(1));
	}
}
