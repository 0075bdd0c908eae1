// View identifiers used when switching screens

class EViews
{

  static final int NONE=-1;  // indicates that the present view need not be changed.
  // View Types
  static final int LOADING_SCREEN = 0;
  static final int LOGIN_SCREEN = 1;
  static final int PASSWD_SCREEN = 11;
  static final int MAIN_MENU = 2;

  static final int ADD_RECORD = 3;
  static final int SHOW_ALL = 4;
  static final int SHOW_ONE = 5;               // Just a command in the main screen.
  static final int RESET_ALL = 6;    // Just a command in the main screen - Will reset all the data

  static final int SHOW_ALL_ONE_VIEW = 7;

  static final int SHOW_ONE_VIEW = 55;   // to display the searched view including edit delete option to user
  static final int EDIT_RECORD = 33;
  static final int DELETE_RECORD = 77;

  static final int CHANGE_PWD_MAIN_MENU = 88; // Select Radio Button in passwd Screen

  static final int EXIT_CONFIRMATION_SCREEN = 50;    // alert to confirm to exit when user presses Exit

}
