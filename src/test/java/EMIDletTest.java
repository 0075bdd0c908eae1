/*
 * Drives the EMIDlet application end to end inside MicroEmulator by selecting menu entries, typing
 * into fields and pressing soft keys, then checking the result. Each test reads
 * `EMain.currentView` against `EViews` constants, along with the alert text and the contents of
 * the current form. Helpers build on one another: `createPassword` and `login` use `type` and
 * `press`, and `openRecord` uses `menu` and `list`. Every UI step goes through `onEventThread`, so
 * it runs on the display thread and has taken effect before the next check. The tests share static
 * state: the emulator, `EMIDlet.display` and `EMain`'s static fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts EMIDlet in MicroEmulator's headless mode with in-memory record stores and presses its
 * soft keys through EMain.commandAction on the display's event thread, one test a job.
 */
public class EMIDletTest {

	/**
	 * Set once for the whole class; the cast to `Common` gives access to `initMIDlet`, which each
	 * test uses to restart the MIDlet without restarting the emulator.
	 */
	static Common emulator;

	@BeforeClass
	public static void startEmulator() {
		// `--rms memory` keeps record stores in memory only. `--appclassloader system` loads
		// EMIDlet through the system class loader, so the tests read the same static `EMain` and
		// `EMIDlet` fields that the MIDlet writes.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "EMIDlet"});
		emulator = (Common) MIDletBridge.getMicroEmulator();
	}

	@Before
	public void startWithNoStores() throws Exception {
		// `listRecordStores` returns null when no store exists, hence the null check in the loop
		// condition.
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++)
			RecordStore.deleteRecordStore(stores[i]);
		// Starting after the stores are gone puts every test on the first-start loading view with
		// no saved password.
		start();
	}

	/** A later start, as the emulator's launcher does it: the record stores are kept. */
	static void start() throws Exception {
		emulator.initMIDlet(true);
		// The no-op waits until the screens queued by the freshly created MIDlet have been shown,
		// so callers can read `currentView` at once.
		onEventThread(() -> {});
	}

	/** Runs the action on the emulator's event thread, then waits for the screen changes it queued. */
	static void onEventThread(Runnable action) throws Exception {
		// Two passes run in order: the action, then a no-op. Because `callSerially` runs in order,
		// the no-op finishing means any display work the action queued has also run.
		for (Runnable r : new Runnable[] {action, () -> {}}) {
			// The one-element array carries a `Throwable` out of the lambda, which can only
			// capture effectively final locals.
			final Throwable[] failure = {null};
			// `countDown` sits in `finally`, so the latch opens even when the action throws.
			final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
			EMIDlet.display.callSerially(() -> {
				try { r.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
			});
			// The 10-second limit turns a stuck event thread into a failed test instead of a hung
			// run.
			assertTrue("event thread timed out", done.await(10, java.util.concurrent.TimeUnit.SECONDS));
			// Rethrowing on the test thread makes an assertion raised inside the action, such as
			// an unknown key label, fail the calling test.
			if (failure[0] != null)
				throw new AssertionError(failure[0]);
			if (!(MIDletBridge.getCurrentMIDlet() instanceof EMIDlet))
				return; // the MIDlet ended and its display takes no more events
		}
	}

	static void press(String label) throws Exception {
		onEventThread(() -> {
			// Labels change from view to view, so the key is found by label. The keys are searched
			// in this fixed order, and the first match wins.
			for (Command key : new Command[] {EMain.LEFT_SOFT_KEY, EMain.LEFT_SOFT_KEY1, EMain.RIGHT_SOFT_KEY})
				if (key.getLabel().equals(label)) {
					// Calls the listener directly with the current displayable, as a real key
					// press would deliver it.
					emain().commandAction(key, EMIDlet.display.getCurrent());
					return;
				}
			throw new AssertionError("no key " + label + " in view " + EMain.currentView);
		});
	}

	/**
	 * Looked up on each call, because `start` creates a new EMIDlet and a kept reference would
	 * point at the previous instance.
	 */
	static EMain emain() {
		return ((EMIDlet) MIDletBridge.getCurrentMIDlet()).emain;
	}

	static void type(TextField field, String text) throws Exception {
		onEventThread(() -> field.setString(text));
	}

	/**
	 * Reads the current displayable immediately; callers invoke it right after `press`, which has
	 * already waited for the screen change.
	 */
	static String alert() {
		assertTrue("no alert shown", EMIDlet.display.getCurrent() instanceof Alert);
		return ((Alert) EMIDlet.display.getCurrent()).getString();
	}

	/**
	 * Renders each item of `EMain.form` as `label|value` on its own line. For example, a
	 * `ChoiceGroup` labelled `Menu` with options A and B gives `Menu|A,B,`. A null label or text
	 * appears as the word `null`.
	 */
	static String form() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < EMain.form.size(); i++) {
			Item item = EMain.form.get(i);
			text.append(item.getLabel()).append('|');
			if (item instanceof StringItem)
				text.append(((StringItem) item).getText());
			else if (item instanceof TextField)
				text.append(((TextField) item).getString());
			else if (item instanceof ChoiceGroup)
				for (int j = 0; j < ((ChoiceGroup) item).size(); j++)
					text.append(((ChoiceGroup) item).getString(j)).append(',');
			text.append('\n');
		}
		return text.toString();
	}

	/**
	 * Gives the labels in the same order `press` searches them, for example `EDIT,DELETE,BACK` on
	 * a record view.
	 */
	static String keys() {
		return EMain.LEFT_SOFT_KEY.getLabel() + "," + EMain.LEFT_SOFT_KEY1.getLabel() + "," + EMain.RIGHT_SOFT_KEY.getLabel();
	}

	/**
	 * Names come out in display order, so an index taken from this list matches the on-screen
	 * list.
	 */
	static ArrayList<String> list() {
		assertTrue("no list shown", EMIDlet.display.getCurrent() instanceof List);
		List list = (List) EMIDlet.display.getCurrent();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
			names.add(list.getString(i));
		return names;
	}

	/**
	 * Both fields are filled before OK is pressed, because OK reads them together.
	 */
	static void enterPasswords(String password, String again) throws Exception {
		type(EMain.textField, password);
		type(EMain.textField1, again);
		press("OK");
	}

	/** From view 0 of the first start: creates the password, which opens the main menu. */
	static void createPassword(String password) throws Exception {
		press("OK");
		enterPasswords(password, password);
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
	}

	/** From view 0 of a later start: types the password on the login view. */
	static void login(String password) throws Exception {
		press("OK");
		assertEquals(EViews.LOGIN_SCREEN, EMain.currentView);
		type(EMain.textField, password);
		press("OK");
	}

	/**
	 * The indices follow the main menu's order: 0 Add Record, 1 View Records, 2 Reset All, 3
	 * Change Password, 4 View One Record.
	 */
	static void menu(int index) throws Exception {
		onEventThread(() -> EMain.choiceGroup.setSelectedIndex(index, true));
		press("OK");
	}

	static void enterRecord(String name, String data) throws Exception {
		type(emain().textFieldName, name);
		type(emain().textFieldData, data);
		press("OK");
	}

	static void addRecord(String name, String data) throws Exception {
		menu(0);
		assertEquals(EViews.ADD_RECORD, EMain.currentView);
		enterRecord(name, data);
	}

	/** From the main menu: lists the records and opens the named one (view 7). */
	static void openRecord(String name) throws Exception {
		menu(1);
		assertEquals(EViews.SHOW_ALL, EMain.currentView);
		// A name that is not listed gives -1, which `setSelectedIndex` rejects; the exception then
		// fails the test through `onEventThread`.
		int index = list().indexOf(name);
		onEventThread(() -> emain().list.setSelectedIndex(index, true));
		press("OK");
		assertEquals(EViews.SHOW_ALL_ONE_VIEW, EMain.currentView);
	}

	@Test
	public void startShowsDisclaimerThenPasswordCreation() throws Exception {
		assertEquals(EViews.LOADING_SCREEN, EMain.currentView);
		assertTrue(form().contains("Press OK to Continue"));
		press("OK");
		assertTrue(alert().startsWith("Disclaimer:"));
		assertEquals(EViews.PASSWD_SCREEN, EMain.currentView);
		assertTrue(form().contains("Enter New Password :"));
	}

	@Test
	public void createPasswordRefusesShortAndMismatchedPairs() throws Exception {
		press("OK");
		enterPasswords("abc", "abc");
		// "abc" has 3 characters, below the minimum of 5, so the view stays on password creation.
		assertEquals("Passwords should be max 10 chars and min 5 chars", alert());
		assertEquals(EViews.PASSWD_SCREEN, EMain.currentView);
		enterPasswords("abcde", "abcdf");
		assertEquals("Passwords should match", alert());
		// Concatenating both fields checks in one step that a mismatch clears both of them.
		assertEquals("", EMain.textField.getString() + EMain.textField1.getString());
		enterPasswords("abcde", "abcde");
		assertEquals("Password successfully created", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		assertTrue(form().contains("Add Record,View Records,Reset All,Change Password,View One Record,"));
	}

	@Test
	public void loginRefusesWrongPasswordAndOpensMenuWithSavedOne() throws Exception {
		createPassword("secret");
		start();
		login("wrong");
		assertEquals("Invalid Password", alert());
		assertEquals("", EMain.textField.getString());
		assertEquals(EViews.LOGIN_SCREEN, EMain.currentView);
		type(EMain.textField, "secret");
		press("OK");
		assertEquals("Authentication successful", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
	}

	@Test
	public void addRecordRefusesShortPartsAndReservedString() throws Exception {
		createPassword("secret");
		addRecord("ab", "data");
		assertEquals("Record Name should be max 20 and min 3 chars", alert());
		enterRecord("bank", "ab");
		assertEquals("Record Size should be max 100 and min 3 chars", alert());
		// The reserved string is refused whether it appears in the name or in the data.
		for (String[] pair : new String[][] {{"myENIGMA", "data"}, {"bank", "xENIGMAx"}}) {
			enterRecord(pair[0], pair[1]);
			assertEquals("Record Name or Data cannot contain the Reserved String ENIGMA", alert());
			assertEquals(EViews.ADD_RECORD, EMain.currentView);
		}
		// A non-ASCII character in the data checks that it survives saving and reading back.
		enterRecord("bank", "12\u20ac4");
		assertEquals("Transaction Processed...", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		// The record was entered as "bank" but is listed as "BANK", so names are looked up in
		// upper case.
		openRecord("BANK");
		assertTrue(form().contains("BANK|\n12\u20ac4"));
	}

	@Test
	public void viewRecordsListsNamesAndShowsOne() throws Exception {
		createPassword("secret");
		menu(1);
		// With no records, View Records shows an alert and stays on the main menu.
		assertTrue(alert().contains("No Records"));
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		addRecord("alpha", "first");
		addRecord("beta", "second");
		menu(1);
		// Compared as sets, so the order of the listing is not checked.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("ALPHA", "BETA")), new java.util.HashSet<String>(list()));
		press("BACK");
		openRecord("BETA");
		assertTrue(EMIDlet.display.getCurrent() instanceof Form);
		assertTrue(form().contains("BETA|\nsecond"));
		assertEquals("EDIT,DELETE,BACK", keys());
	}

	@Test
	public void editRecordSavesNewData() throws Exception {
		createPassword("secret");
		addRecord("alpha", "first");
		addRecord("beta", "second");
		openRecord("ALPHA");
		press("DELETE");
		press("OK");
		// beta now follows a deleted record id
		openRecord("BETA");
		press("EDIT");
		assertEquals(EViews.EDIT_RECORD, EMain.currentView);
		// EDIT fills the field with the record's current data.
		assertEquals("second", EMain.textField.getString());
		type(EMain.textField, "ab");
		press("OK");
		assertEquals("Record Size should be max 100 and min 3 chars", alert());
		type(EMain.textField, "ch\u00e4nged");
		press("OK");
		assertEquals("Record Updated", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		openRecord("BETA");
		assertTrue(form().contains("BETA|\nch\u00e4nged"));
	}

	@Test
	public void deleteRecordRemovesItFromList() throws Exception {
		createPassword("secret");
		addRecord("alpha", "first");
		addRecord("beta", "second");
		openRecord("ALPHA");
		press("DELETE");
		assertEquals(EViews.DELETE_RECORD, EMain.currentView);
		assertTrue(form().contains("Delete Record|\nALPHA"));
		press("OK");
		assertEquals("Record Deleted Successfully", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		menu(1);
		assertEquals(java.util.Arrays.asList("BETA"), list());
	}

	@Test
	public void resetAllDeletesEveryRecordOnOkOnly() throws Exception {
		createPassword("secret");
		addRecord("alpha", "first");
		menu(2);
		assertEquals(EViews.RESET_ALL, EMain.currentView);
		assertTrue(form().contains("Confirm Action : RESET ALL RECORDS"));
		// BACK from the reset confirmation must leave the records in place, which the listing
		// below checks.
		press("BACK");
		menu(1);
		assertEquals(java.util.Arrays.asList("ALPHA"), list());
		press("BACK");
		menu(2);
		press("OK");
		assertEquals("RecordStore successfully deleted", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		menu(1);
		assertTrue(alert().contains("No Records"));
	}

	@Test
	public void changePasswordReplacesTheOldOne() throws Exception {
		createPassword("first");
		menu(3);
		assertEquals(EViews.CHANGE_PWD_MAIN_MENU, EMain.currentView);
		// A non-ASCII password checks that the new one is saved and matched after a restart.
		enterPasswords("s\u00e9cond", "s\u00e9cond");
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		start();
		login("first");
		assertEquals("Invalid Password", alert());
		type(EMain.textField, "s\u00e9cond");
		press("OK");
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
	}

	@Test
	public void lookUpFindsSavedRecordByName() throws Exception {
		createPassword("secret");
		addRecord("alpha", "first");
		menu(4);
		assertEquals(EViews.SHOW_ONE, EMain.currentView);
		// The lookup is typed in lower case and still finds the record stored as ALPHA.
		type(emain().textFieldName, "alpha");
		press("OK");
		assertEquals(EViews.SHOW_ONE_VIEW, EMain.currentView);
		assertTrue(form().contains("ALPHA|\nfirst"));
		assertEquals("EDIT,DELETE,BACK", keys());
		press("BACK");
		type(emain().textFieldName, "gamma");
		press("OK");
		assertEquals("Record not Found", alert());
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
	}

	@Test
	public void quitAsksOnMenuAndEndsAtOnceOnLogin() throws Exception {
		createPassword("secret");
		// On the main menu, QUIT asks for confirmation first.
		press("QUIT");
		assertEquals(EViews.EXIT_CONFIRMATION_SCREEN, EMain.currentView);
		assertTrue(form().contains("Confirm Action : EXIT"));
		press("BACK");
		assertEquals(EViews.MAIN_MENU, EMain.currentView);
		press("QUIT");
		press("OK");
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof EMIDlet);
		start();
		// With a password saved, OK on the loading view leads to the login view, where QUIT ends
		// the MIDlet without asking.
		press("OK");
		press("QUIT");
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof EMIDlet);
	}

	@Test
	public void backGoesWhereEachViewSendsIt() throws Exception {
		createPassword("secret");
		addRecord("alpha", "first");
		// Each pair holds a main-menu index and the view it should open.
		int[][] fromMenu = {{0, EViews.ADD_RECORD}, {2, EViews.RESET_ALL}, {3, EViews.CHANGE_PWD_MAIN_MENU}, {4, EViews.SHOW_ONE}};
		for (int[] choice : fromMenu) {
			menu(choice[0]);
			assertEquals(choice[1], EMain.currentView);
			press("BACK");
			assertEquals(EViews.MAIN_MENU, EMain.currentView);
		}
		// From a record view, BACK alone, or EDIT or DELETE followed by BACK, returns to the
		// record list rather than the menu.
		for (String key : new String[] {"BACK", "EDIT", "DELETE"}) {
			openRecord("ALPHA");
			if (!key.equals("BACK"))
				press(key);
			press("BACK");
			assertEquals(EViews.SHOW_ALL, EMain.currentView);
			assertEquals(java.util.Arrays.asList("ALPHA"), list());
			press("BACK");
			assertEquals(EViews.MAIN_MENU, EMain.currentView);
			assertTrue(EMIDlet.display.getCurrent() instanceof Form);
		}
		menu(4);
		type(emain().textFieldName, "alpha");
		press("OK");
		// BACK from a looked-up record returns to the name search, not to the main menu.
		press("BACK");
		assertEquals(EViews.SHOW_ONE, EMain.currentView);
	}
}
