/*
 * Drives every screen of the MIDlet's user interface: one shared Form is rebuilt for each view,
 * and a List takes its place while all records are listed. updateView stores the new view number,
 * calls updateForm to fill the screen and then updateCommands to attach fresh soft keys.
 * commandAction then reads currentView and the pressed key's label to choose what happens next.
 * Record input is checked here before EMyRecords adds, edits, deletes or lists records, and
 * password input goes to EValidate. Static fields carry state between views, such as the text
 * fields that handlers read and the record chosen for editing or deletion.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Listens for every soft key on both the form and the record list; the static fields hold one
 * screen's widgets at a time.
 */
class EMain implements CommandListener, Runnable{
	volatile boolean set;
	static StringItem msg,msg1;
	static Form form;
	static TextField textField,textField1;
	/* used for Passwd creation , change Passwd */
	static ChoiceGroup choiceGroup;
	/* used for MainMenu */
	static Image image, image1 ;
	/**
	 * Set to -1 in the constructor; updateCommands has separate cases for -1 and the loading view,
	 * so the first updateView call finds a change.
	 */
	static int currentView;
	/**
	 * Replaced by new Command objects on each key refresh; commandAction matches a pressed key
	 * against these fields by identity, so only the keys currently attached can match.
	 */
	static Command LEFT_SOFT_KEY,LEFT_SOFT_KEY1, RIGHT_SOFT_KEY;
	/* Soft keys Used By The Application */
	EMIDlet mainEMIDlet;
	/* Used to read Properties File in JAR */
	TextField textFieldName,textFieldData;
	/* Used For Input Operations */
	List list;
	/* used to Show All Records List */
	String names[];
	/* Stores All Records Names */
	Display display1;
	EMyRecords eMyRecords;
	static EValidate EVal;
	/**
	 * The screen that carries the soft keys: the form, except while all records are listed, when
	 * it is the list.
	 */
	Displayable displ = null;
    	/**
    	 * Name and data of the last record passed to showRecordView; the edit and delete views and
    	 * their handlers act on this pair.
    	 */
    	static String editRecordName, editRecordData;

	
	EMain (EMIDlet mainEMIDlet, Display display1)
	{
		/* View
		 *  0-  Startup with Intro logo                      OK
		 *  1-  Login Screen* ValidateUser                   OK-QUIT
		 *	2-  Main Menu                                    OK-QUIT
		 *	3-  Addes A new Rec                              OK-BACK
		 *	4-  View all Recs                                OK-BACK
		 *  5- View One Rec                                 OK-BACK
		 *  6- Reset all                                    OK-Back
		 *  7- View all Single Panel                        LSK-EDIT,DELETE RSK-BACK
		 *  11- Save Password                               OK-QUIT
		 *  33  - Edit Record*                              OK-BACK
		 *  55- Show One Record                             LSK-EDIT,DELETE RSK-BACK
		 * 88- Change Password ( 2 )                        OK-BACK
		 * 50 - Exit Conf Alert                             OK-BACK
		 * 77-  Delete record                               OK-BACK
		 */
		
		set = false;
		/* Gets Set, when the Left Soft Key is pressed */
		this.mainEMIDlet=mainEMIDlet;
		this.display1 = display1;
		// Built before the first view so that the record handlers can use it; it is given this
		// EMain.
		eMyRecords = new EMyRecords(this);
		currentView=-1;
		form=new Form("Sam's Enigma");
		
		// Placeholder keys give refreshCommands objects to remove on the first refresh; they are
		// only removed, never added.
		LEFT_SOFT_KEY = new Command ("  ",Command.OK,1);
		LEFT_SOFT_KEY1 = new Command ("  ",Command.OK,1);
		RIGHT_SOFT_KEY = new Command("  ",Command.EXIT,1);
		form.setCommandListener(this);
		// Takes effect because currentView is still -1 here.
		updateView(EViews.LOADING_SCREEN);
		/* Initial View */
		
	}
	public void run(){
	}

	public void commandAction(Command c, Displayable s) {
		
		
		// The left key's label is checked before the view: any screen whose left key reads EDIT
		// goes to the edit screen, whatever currentView holds.
		if (c == LEFT_SOFT_KEY) {
			set =true;
			/* If Left Soft Key, has command EDIT set */
			
			if (LEFT_SOFT_KEY.getLabel().compareTo(ECommands.COMMAND5) == 0)
			{
				updateView(EViews.EDIT_RECORD); /* View Edit */
				return; /* So that we dont Fall in nesting */
			}
			
			// Each case handles the confirming key of one view; views not listed do nothing here.
			switch(currentView)
			{
				case EViews.LOADING_SCREEN :
					// The disclaimer alert is shown first, and the next view only rebuilds the
					// form beneath it, so the new screen is ready when the alert times out.
					showDisclaimer();
					handleLoadingScreen();
					break; /* Loading Screen View */
				case EViews.LOGIN_SCREEN  :
                                        // A wrong password leaves the view and keys unchanged.
                                        if (validatePassword() == true)
                                        {
                                                updateView(EViews.MAIN_MENU);
                                        }
                                        break; /* Login Screen View */
				case EViews.MAIN_MENU  :
					handleMainMenu();
					break; /* Main Menu View */	
				case EViews.SHOW_ALL  :
					handleshowAll();
					break; /* View All Records */	
				case EViews.SHOW_ONE  :
					handleshowOne();
					break; /* View One Record */	
			
				case EViews.RESET_ALL  :
					handleResetAll(true);
					break; /* Reset All Records */	
				case EViews.ADD_RECORD :
					handleaddRecord();
					break; /* Add a record */
				// Moves on only when both fields match, the length fits and the save succeeds;
				// otherwise checkConstraints has cleared the fields and the view stays.
				case EViews.PASSWD_SCREEN : if (checkConstraints() )
							updateView(EViews.MAIN_MENU);
				
					break;
                case EViews.EDIT_RECORD :
                    handleEditRecord();
					break;
				case EViews.CHANGE_PWD_MAIN_MENU : 
					if (checkConstraints() )
							updateView(EViews.MAIN_MENU);
					
					break;
				case EViews.SHOW_ALL_ONE_VIEW :
					handleshowAllOneView();
					break;
				case EViews.DELETE_RECORD : handleDeleteRecord();
					break;
				// Confirming the exit screen ends the MIDlet with no further prompt.
				case EViews.EXIT_CONFIRMATION_SCREEN : 
					mainEMIDlet.callDestroy();
					break; 
				
					
			
			}
		}
		else if (c == LEFT_SOFT_KEY1) {	
			// The second left key is attached only when refreshCommands assigned DELETE, which
			// happens in the two single record views.
			if (LEFT_SOFT_KEY1.getLabel().compareTo(ECommands.COMMAND6) == 0)
			{
				updateView(EViews.DELETE_RECORD);
				/* View Delete Record */
				return; /* So that we dont Fall in nesting */
			}
        	}
		else if (c== RIGHT_SOFT_KEY)
		{
			// One right key object serves both QUIT and BACK, so its label decides. On QUIT, the
			// password and login screens exit at once, while other views ask for confirmation
			// first.
			if (RIGHT_SOFT_KEY.getLabel().compareTo(ECommands.COMMAND4) == 0)
			{		
				
				/* QUIT Command */
				if ((currentView != EViews.PASSWD_SCREEN)  && (currentView != EViews.LOGIN_SCREEN))
					updateView(EViews.EXIT_CONFIRMATION_SCREEN);
				else
					mainEMIDlet.callDestroy();
			}
			else if (RIGHT_SOFT_KEY.getLabel().compareTo(ECommands.COMMAND2) == 0)
		{				/* BACK COMMAND */
					// BACK from the top level screens returns to the main menu, edit and delete
					// return to the record list, and the single record view returns to name entry.
					if ((currentView == EViews.ADD_RECORD)||(currentView == EViews.SHOW_ONE)||(currentView == EViews.RESET_ALL)||(currentView == EViews.CHANGE_PWD_MAIN_MENU)||(currentView == EViews.EXIT_CONFIRMATION_SCREEN))
    					{
							updateView(EViews.MAIN_MENU);
					} 
					else if ((currentView == EViews.EDIT_RECORD)||(currentView == EViews.DELETE_RECORD))
					{
							updateView(EViews.SHOW_ALL);
					}	
					else if (currentView == EViews.SHOW_ONE_VIEW)
					{
							updateView(EViews.SHOW_ONE);
					}
					else if((currentView == EViews.SHOW_ALL))
					{
							// In the list view the keys are attached to the list, so they are
							// removed from it and the form is made current again before the menu
							// is built.
							if (LEFT_SOFT_KEY != null)
								list.removeCommand(LEFT_SOFT_KEY);
							if (RIGHT_SOFT_KEY != null)
								list.removeCommand(RIGHT_SOFT_KEY);
							if (LEFT_SOFT_KEY1 != null)
								list.removeCommand(LEFT_SOFT_KEY1);
						
							displ = form;
							form.setCommandListener(this);
							display1.setCurrent(displ);
							updateView(EViews.MAIN_MENU);
					}
					else if (currentView == EViews.SHOW_ALL_ONE_VIEW)
					{
							updateView(EViews.SHOW_ALL);
					}
					
		}
        }
		
	}
	
	/**
	 * Returns false and does nothing when asked for the active view, so a repeated request does
	 * not rebuild the screen or its keys.
	 */
	boolean updateView(int nextView){
	/* updates the Form and the Commands */
		if (currentView == nextView)
		{
			/* if there are no Changes */
			return false;
		}
		currentView = nextView;
		/* View has been changed */
		displ = form;
		// updateForm runs first because showAllView switches displ to the list; the keys are then
		// attached to whichever screen is showing.
		updateForm();
		updateCommands(displ);
		return true;
	}
	
	boolean updateCommands(Displayable displ){
		/* Display the Soft Key Commands */
		// Every listed view gets new keys. Any other value leaves the current keys in place.
		switch (currentView)
		{
			// A view of -1 gets no labels, so refreshCommands only strips the old keys.
			case -1:  refreshCommands (false, false,displ);	
				break;
			case EViews.LOADING_SCREEN: refreshCommands(true, false,displ); 
				break;
			case EViews.LOGIN_SCREEN: refreshCommands(true, true,displ); 
				break;
			case EViews.MAIN_MENU: refreshCommands(true, true,displ); 
				break;
			case EViews.ADD_RECORD: refreshCommands(true, true,displ); 
				break;
			case EViews.SHOW_ALL: refreshCommands(true, true,displ); 
				break;
			case EViews.SHOW_ONE: refreshCommands(true, true,displ); 
				break;
			case EViews.RESET_ALL: refreshCommands(true, true,displ); 
				break;
			case EViews.SHOW_ALL_ONE_VIEW: refreshCommands(true, true,displ); 
				break;
			case EViews.PASSWD_SCREEN: refreshCommands(true, true,displ); 
				break;
			
                        case EViews.EDIT_RECORD: refreshCommands(true, true,displ);
                                break;

			case EViews.EXIT_CONFIRMATION_SCREEN: refreshCommands(true, true,displ); 
				break;
			case EViews.DELETE_RECORD: refreshCommands(true, true,displ); 
				break;
			case EViews.CHANGE_PWD_MAIN_MENU: refreshCommands(true, true,displ); 
				break;
			case EViews.SHOW_ONE_VIEW: refreshCommands(true, false,displ); 
				break;
			
			
		}
		// Returns false on every path.
		return false;
	}

	/**
	 * Picks one label per key from currentView, removes the current keys from disp, then adds a
	 * new Command for each label that is not null.
	 */
	void refreshCommands(boolean update, boolean change, Displayable disp){

		String command1,command2,command6;
		command1=command2=command6=null;
		switch (currentView)
		{
                        // The loading screen gets OK only; with no second label, the right key is
                        // removed and not replaced.
                        case EViews.LOADING_SCREEN:
				 command1 = new String(ECommands.COMMAND1);
				 command2 = ECommands.COMMAND0;
				break;
			case EViews.LOGIN_SCREEN : 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND4);
				 
				 break;
			case EViews.MAIN_MENU : 
			         command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND4);
				
				break;	
			case EViews.ADD_RECORD : 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				
				 break;
			case EViews.SHOW_ALL : 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				
				 break;
			case EViews.SHOW_ONE : 
			         command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);

				 break;
			case EViews.RESET_ALL : 
			         command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				 break;
			// Single record screens get EDIT on the left key, BACK on the right and a second OK
			// type key labelled DELETE.
			case EViews.SHOW_ALL_ONE_VIEW : 
                                 command1  = new String (ECommands.COMMAND5);
                                 command2  = new String (ECommands.COMMAND2);
                                 command6  = new String (ECommands.COMMAND6);
                                 break;
			case EViews.PASSWD_SCREEN: 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND4);
				 break;
			case EViews.EDIT_RECORD: 
                                 command1  = new String (ECommands.COMMAND1);
 				 command2  = new String (ECommands.COMMAND2);
				 break;
			case EViews.EXIT_CONFIRMATION_SCREEN: 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				 break;	
			case EViews.DELETE_RECORD: 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				 break;		
			case EViews.SHOW_ONE_VIEW: 
				 command1  = new String (ECommands.COMMAND5);
				 /* RSK- Back */
				 command2  = new String (ECommands.COMMAND2);
				 command6  = new String (ECommands.COMMAND6);
			         break;
			case EViews.CHANGE_PWD_MAIN_MENU: 
				 command1  = new String (ECommands.COMMAND1);
				 command2  = new String (ECommands.COMMAND2);
				 break;		
			default:
				 break;
		}
		// Stops before touching any keys when the displ field is null; disp itself is not checked.
		if (displ == null)
			return;

		// Old keys are removed first so that keys from the previous view do not stay beside the
		// new ones.
		if (LEFT_SOFT_KEY != null)
			disp.removeCommand(LEFT_SOFT_KEY);
		if (RIGHT_SOFT_KEY != null)
			disp.removeCommand(RIGHT_SOFT_KEY);
        	if (LEFT_SOFT_KEY1 != null)
                	disp.removeCommand(LEFT_SOFT_KEY1);

		if (command1 != null)
		{
		// Command.OK and Command.EXIT leave placement to the device; commandAction acts on the
		// labels set here.
		LEFT_SOFT_KEY  =
		new Command (command1,Command.OK,1);
		disp.addCommand(LEFT_SOFT_KEY);
		}
		
		if (command2 != null)
		{
		RIGHT_SOFT_KEY  = 
		new Command (command2, Command.EXIT,1);
		disp.addCommand(RIGHT_SOFT_KEY);
		}
		/* if DELETE is present, add another LSK */
		if (command6 != null)
                {
                LEFT_SOFT_KEY1  =
                new Command (command6, Command.OK,1);
                disp.addCommand(LEFT_SOFT_KEY1);
                }
	}

	
	/**
	 * Rebuilds the form only for views that have a builder; PASSWD_SCREEN, SHOW_ONE_VIEW and any
	 * other value leave the form as it is.
	 */
	void updateForm(){
		if (currentView == EViews.LOADING_SCREEN)
		{
				loadingScreenView();
		}
		else if (currentView == EViews.LOGIN_SCREEN)
		{
				loginScreenView();
		}
		else if (currentView == EViews.MAIN_MENU)
		{
				mainMenuView();
		}
		else if (currentView == EViews.ADD_RECORD)
		{
				addRecordView();
		}
        	else if (currentView == EViews.EDIT_RECORD)
        	{
                		editRecordView();
        	}
        	else if (currentView == EViews.DELETE_RECORD)
        	{
                		deleteRecordView();
        	}
		else if (currentView == EViews.SHOW_ALL)
		{
				showAllView();
		}
		else if (currentView == EViews.SHOW_ALL_ONE_VIEW)
		{
				showAllOneView();
		}
		else if (currentView == EViews.SHOW_ONE)
		{
				showOneView();
		}
		else if (currentView == EViews.RESET_ALL)
		{
				/* Reset all call */
				confirmActionView("RESET ALL RECORDS");
		}
		else if (currentView == EViews.CHANGE_PWD_MAIN_MENU)
		{
				// The change password view uses a new EValidate each time, not the one kept in
				// EVal.
				new EValidate(this).enterPasswd();
		}
		
		else if (currentView == EViews.EXIT_CONFIRMATION_SCREEN)
		{
				confirmActionView("EXIT");
		}
		
	}

	void loadingScreenView(){
		Image image = null;
		Image image1 =null;
		form.deleteAll();
		
		// A failed load leaves that image null, and its ImageItem is still appended.
		try 
		{
			image =
			Image.createImage ("/enigma.png");
			image1 =
			Image.createImage ("/msg1.png");
		} 
		catch (Exception e) 
		{};
		ImageItem icon = new ImageItem(null, image, ImageItem.LAYOUT_CENTER, "enigma.png");
		ImageItem icon1 = new ImageItem(null, image1, ImageItem.LAYOUT_CENTER, "msg1.png");
		
		form.append(icon);
		form.append(icon1);
		form.append("\n \n Press OK to Continue");

	}
	
	/**
	 * Creates the EVal that later login checks use; checkFirstTime chooses between creating a
	 * password and logging in.
	 */
	void handleLoadingScreen(){
			/* When the Loading Screen is Active*/
				EVal = new EValidate(this);
				if (EVal != null)
				{
					if ( EVal.checkFirstTime() )
					{
						updateView(EViews.PASSWD_SCREEN); 
						/* Update to Password Creation */
					}
					else {
						updateView(EViews.LOGIN_SCREEN); 
						/* Update to Password login Screen  */
					}
				}
	}

	void loginScreenView() {
	
		form.deleteAll();
		
		StringItem msg = new StringItem("", "Enter password :");
		// Typed input is capped at PASSWD_LENGTH, 10 characters; validatePassword later reads this
		// static field.
		textField = new TextField("","", EConfig.PASSWD_LENGTH, TextField.PASSWORD);
		
		// These loads only refresh the static images, which showAlertNotFound and error alerts
		// reuse; a failed load keeps the earlier images.
		try 
		{
			image =
			Image.createImage ("/alert.png");
			image1 =
			Image.createImage ("/alert1.png");
		} 
		catch (Exception e) 
		{};
		
		msg.setLayout(StringItem.LAYOUT_LEFT);
		form.append(msg);
		form.append(textField);
	}
	public void callDestroy()
	{
		mainEMIDlet.callDestroy();
	}
	boolean validatePassword(){
			// Depends on handleLoadingScreen having set EVal first.
			return EVal.ValidatePasswd(textField.getString());
	}
	/**
	 * Builds the two field form that checkConstraints reads; it replaces textField, so later reads
	 * see the new field.
	 */
	void enterPasswd(){
		form.deleteAll();
	
		msg = new StringItem("", "Enter New Password :");
		textField = new TextField("","", EConfig.PASSWD_LENGTH, TextField.PASSWORD);
		msg1 = new StringItem("", "Enter the same Password again:");
		textField1 = new TextField("","", EConfig.PASSWD_LENGTH, TextField.PASSWORD);
		msg.setLayout(StringItem.LAYOUT_LEFT);
		
		form.append(msg);
		form.append(textField);
		form.append(msg1);
		form.append(textField1);
	}
	boolean checkConstraints ()
	   {
			// Example: 'secret1' and 'secret2' differ, so an error alert shows and both fields are
			// cleared.
			if (textField.getString().compareTo(textField1.getString()) != 0 )
   			{
				
				showAlert (false, "Passwords should match");
			 	textField.delete(0,textField.getString().length());
        		 	textField1.delete(0, textField1.getString().length());
   				return false;
			}
			// Example: 'abcd' typed twice matches but has 4 characters, under the minimum of 5, so
			// it is refused the same way.
			if ((textField.getString().length() > EConfig.PASSWD_LENGTH) || (textField.getString().length() < EConfig.PASSWD_MIN_LENGTH))
    			{
				showAlert (false, "Passwords should be max "+EConfig.PASSWD_LENGTH +" chars and min "+EConfig.PASSWD_MIN_LENGTH+" chars");
				textField.delete(0,textField.getString().length());
				textField1.delete(0, textField1.getString().length());
        			return false;
			}
			// The save result decides whether the caller moves on to the main menu.
			return new EValidate(this).savePasswd(textField1.getString());
	   }


	void mainMenuView() {
		choiceGroup = new ChoiceGroup("Menu",
		    ChoiceGroup.EXCLUSIVE);
		Image image = null;
		
		try 
		{
			image =
			Image.createImage ("/menu1.png");
			// The order of these entries fixes the indexes that handleMainMenu switches on, so a
			// change here needs the same change there.
			choiceGroup.append("Add Record", image);
			choiceGroup.append("View Records", image);
			choiceGroup.append("Reset All", image);
			choiceGroup.append("Change Password", image);
			choiceGroup.append("View One Record", image);
		
		} 
		catch (Exception e) 
		{};
		/* Show the Menu Item List */
		choiceGroup.setLayout(StringItem.LAYOUT_LEFT);
		// The group is built before the form is cleared and is then appended as its only item.
		form.deleteAll();
		form.append(choiceGroup);
			   
		   }
	void handleMainMenu(){
			// Menu positions 0 to 4 map to views 3, 4, 6, 88 and 5. Any other index does nothing.
			switch (choiceGroup.getSelectedIndex())
				{
				case 0 : updateView(EViews.ADD_RECORD);
					break;
				case 1 :updateView(EViews.SHOW_ALL);
					break;
				case 2 : updateView(EViews.RESET_ALL);
					break;
				case 3 : updateView(EViews.CHANGE_PWD_MAIN_MENU);
					break;
				case 4 : updateView(EViews.SHOW_ONE);
					break;
				default : 
					break;
				}
				
 	}
	void editRecordView(){

        form.deleteAll();

	StringItem msg = new StringItem("Edit Record", null);
        // Labelled with the record name and prefilled with its data; the name cannot be changed on
        // this screen.
        textField=new TextField(editRecordName,editRecordData,EConfig.RECORD_DATA_SIZE,0);

        form.append(msg);
        form.append(textField);

	}
	/**
	 * The new data is checked together with the stored name, so an edit follows the same length
	 * and reserved string rules as an add.
	 */
	void handleEditRecord(){
		if(!checkConstraintsNameData(editRecordName,textField.getString()) )
			return;
        	eMyRecords.editRecord(EConfig.MyRecordStoreName,editRecordName,textField.getString(),true);
		updateView(EViews.MAIN_MENU);
	}
	boolean checkConstraintsNameData(String name,String data )
   	{
    		// Example: name 'PIN' (3 characters) with data 'abc1' (4) passes; name 'AB' fails this
    		// first test, and only this alert shows.
    		if ((name.length() > EConfig.RECORD_NAME_SIZE) || (name.length() < 3))
		{
			showAlert (false, "Record Name should be max "+EConfig.RECORD_NAME_SIZE+" and min 3 chars");
        		return false;
    		}
		if ((data.length() > EConfig.RECORD_DATA_SIZE) || (data.length() < 3))
    		{
			showAlert (false, "Record Size should be max "+EConfig.RECORD_DATA_SIZE+" and min 3 chars");
			return false;
		}
		// String.indexOf is case sensitive, so data containing 'ENIGMA' is refused while 'enigma'
		// passes.
		if ((name.indexOf(EConfig.NAME_DATA_SEP) != -1) || (data.indexOf(EConfig.NAME_DATA_SEP)!= -1) )
		{		
        		showAlert (false, "Record Name or Data cannot contain the Reserved String "+EConfig.NAME_DATA_SEP);
			return false;
    		}
	return true;
	}


void deleteRecordView(){

        form.deleteAll();
	
        // Shows the name that showRecordView saved; handleDeleteRecord then deletes the record
        // with this same name.
        StringItem msg = new StringItem("Delete Record", "\n"+editRecordName);
	StringItem msg1 = new StringItem("Are You Sure ?", null);
        form.append(msg);
	form.append(msg1);

}
void handleDeleteRecord(){
	
	// Deletes by name alone; this confirm screen is the last chance to go BACK.
	eMyRecords.deleteRecord(EConfig.MyRecordStoreName,editRecordName);
	updateView(EViews.MAIN_MENU);
}

void addRecordView(){

	form.deleteAll();

	textFieldName=new TextField("Enter the Record Name",null,EConfig.RECORD_NAME_SIZE,0);
	textFieldData=new TextField("Enter Data",null,EConfig.RECORD_DATA_SIZE,0);
	form.append(textFieldName);
	form.append(textFieldData);
}
void handleaddRecord(){
	// Invalid input shows an alert and keeps the add view with the typed text in place.
	if(!checkConstraintsNameData(textFieldName.getString(),textFieldData.getString()))
		return;

	eMyRecords.addRecord(EConfig.MyRecordStoreName, textFieldName.getString(), textFieldData.getString());
	eMyRecords.closeMyRecordStore();
	updateView(EViews.MAIN_MENU);
}

void showOneView(){

	// Only asks for a name; handleshowOne looks it up when the left key is pressed.
	textFieldName=new TextField("Record Name",null,EConfig.RECORD_NAME_SIZE,0);
	form.deleteAll();
	form.append(textFieldName);
}
void handleshowOne(){
	// Sets the view directly instead of through updateView, so the form is not rebuilt and no keys
	// are refreshed here. BACK from this value returns to name entry, and if showRecordView runs,
	// its key refresh reads this value and gives EDIT, BACK and DELETE.
	currentView =EViews.SHOW_ONE_VIEW;
	   eMyRecords.viewRecord(EConfig.MyRecordStoreName,textFieldName.getString());
	    eMyRecords.closeMyRecordStore();
}
	/**
	 * Puts one record on the form and copies its name and data into the static pair that edit and
	 * delete use, then refreshes the keys for the current view.
	 */
	void showRecordView(String Name, String Data){

        form.deleteAll();
       
	StringItem msg = new StringItem(Name,"\n"+Data);
	msg.setLayout(StringItem.LAYOUT_LEFT);
	editRecordName=new String(Name);
	editRecordData=new String(Data);
	
	form.append(msg);
	updateCommands(form);
}

void showAllView(){

	int i;
	Image image = null;
	Image img[]=null;
                        // Keys are stripped from the form because this view puts its keys on the
                        // list instead.
                        if (LEFT_SOFT_KEY != null)
                                form.removeCommand(LEFT_SOFT_KEY);
                        if (RIGHT_SOFT_KEY != null)
                                form.removeCommand(RIGHT_SOFT_KEY);
                        if (LEFT_SOFT_KEY1 != null)
                                form.removeCommand(LEFT_SOFT_KEY1);
		names = eMyRecords.viewRecord(EConfig.MyRecordStoreName);
		eMyRecords.closeMyRecordStore();		
		// A null result means there is nothing to list, so the menu is shown again; the outer
		// updateView then attaches the menu keys to the form.
		if (names != null)
		{
		/* Show the Menu Item List */
		try 
		{
			image =
			Image.createImage ("/menu2.png");
		} 
		catch (Exception e) 
		{};
		// List takes one image per name; every slot here shares the same image, which is null if
		// its load failed.
		img = new Image[names.length];
		try
		{
			for (i=0;i<names.length;i++)
			img[i]=image;
		}catch (Exception e)
		{};
			
		// The list becomes both the current screen and displ, so updateCommands attaches this
		// view's keys to it.
		list =  new List("Sam's Enigma - Records",List.EXCLUSIVE,names,img);
		display1.setCurrent(list);
		displ = list;
		list.setCommandListener(this);
			
		}
		else
			updateView(EViews.MAIN_MENU);

}

/**
 * Brings the form back before the view changes, because the chosen record is shown on the form.
 */
void handleshowAll(){

                                displ = form;
                                form.setCommandListener(this);
                                display1.setCurrent(displ);

                         updateView(EViews.SHOW_ALL_ONE_VIEW);

}
void showAllOneView(){

       // An exclusive list that is not empty always has one entry selected, so this index picks
       // the chosen name.
       eMyRecords.viewRecord(EConfig.MyRecordStoreName,names[list.getSelectedIndex()]);
                                        if (LEFT_SOFT_KEY != null)
                                                list.removeCommand(LEFT_SOFT_KEY);
                                        if (RIGHT_SOFT_KEY != null)
                                                list.removeCommand(RIGHT_SOFT_KEY);
                                        if (LEFT_SOFT_KEY1 != null)
                                                list.removeCommand(LEFT_SOFT_KEY1);
                                 // Keys move from the list back to the form; updateView refreshes
                                 // them once more afterwards with the same labels.
                                 displ = form;
                                 display1.setCurrent(form);
                                 form.setCommandListener(this);
        			 updateCommands(form);
}

void handleshowAllOneView(){}

	void FatalError(String msg) {
			   /* Throw an Alert and Exit */
			   showAlert (false, "Fatal Error: "+msg+". Exiting Application.");
			    callDestroy();
	   }
	void showAlertNotFound(){
		/* Show Alert to user
		   when record cant be found
		*/
		Alert alert = new Alert("System Error :","Cannot Process...",
		image,
		AlertType.ERROR);
		// Uses the static image that loginScreenView or an earlier error alert loaded; it is null
		// if none has loaded.
		display1.setCurrent(alert);
	}
	/**
	 * An alert passed to setCurrent returns to the previous screen when dismissed, so the caller's
	 * view stays underneath.
	 */
	void showAlert(boolean info, String msg){
	/* show an info Alert or an error Alert */
		Image image=null;
		if (info)
		{
			try 
			{
				image =
				Image.createImage ("/success.png");
			} 
			catch (Exception e) 
			{};
			Alert alert = new Alert("Sucess :",msg,
    			image, AlertType.INFO);
			display1.setCurrent(alert);
		}
		else 
		{
			try 
			{
				// The error path stores its image in the shared static field, which
				// showAlertNotFound also uses.
				EMain.image =
				Image.createImage ("/alert.png");
			} 
			catch (Exception e) 
			{};
			Alert alert = new Alert("Error :",msg,
    			EMain.image, AlertType.ERROR);
			display1.setCurrent(alert);
		}
		}
					

	void handleResetAll(boolean bReset){
		/* BReset True,
		Resets All records Else donothing. */
		if(bReset){
				// The store is closed before resetAll runs; the main menu is shown afterwards
				// whatever the flag.
				eMyRecords.closeMyRecordStore();
				eMyRecords.resetAll(true);
		}
		updateView(EViews.MAIN_MENU);
	}
	/**
	 * Loads its own success image each time; a failed load gives an alert with no image.
	 */
	void showAlertSuccess(){
		/* Show Alert to user
		   on sucessfull completion of some Process
		*/
		
		Image image = null;
		
		
		try 
		{
			image =
			Image.createImage ("/success.png");
		} 
		catch (Exception e) 
		{};
		
		Alert alert = new Alert("Sucess :","Transaction Processed...",
    		image, AlertType.INFO);
		display1.setCurrent(alert);
	}
	String getPropertyValue(String key)
	{
		 // Returns the JAD or manifest attribute named by key, or null when it is absent.
		 return mainEMIDlet.getAppProperty(key);
	}
	   /**
	    * Builds the shared confirm screen for reset and exit; commandAction decides which action
	    * OK performs by reading currentView.
	    */
	   void confirmActionView(String msg) {
	
	   /* Create Confirmation View*/
	   Image image = null;
	   try 
	   {
	         image =
	         Image.createImage("/alert1.png");
	   } 
	   catch (Exception e) 
	   {
	
	   };
	   StringItem msg1 = new StringItem("Confirm Action : "+msg,
					     "\nAre you Sure ?\n");
		   form.deleteAll();
	   	   form.append(image);
	   	   form.append(msg1);
	   

	  if(currentView == EViews.EXIT_CONFIRMATION_SCREEN)
 	  { 
		// The exit screen also shows the MIDlet-Version attribute and a line for reporting
		// problems.
		StringItem  app =  new StringItem("  \nSam's Enigma v"+mainEMIDlet.getAppProperty("MIDlet-Version"), null);
		StringItem bug =  new StringItem("To Report Bugs, email:bugs@enigma.example", null);

	   form.append(app);
	   form.append(bug);
	  }
	}
	void showDisclaimer(){
		Alert ald = null;
 		try{
		// The title includes the MIDlet-Version attribute, and the alert is set to stay for 4000
		// ms, four seconds.
		ald= new Alert("Sam's Enigma "+mainEMIDlet.getAppProperty("MIDlet-Version"),"Disclaimer:This software is free to use & share,and comes with no guarantee whatsoever.", null, AlertType.INFO);
		} catch (Exception e)
		{	System.out.println("key null");}
		ald.setTimeout(4000);
        	display1.setCurrent(ald);
	}

}
