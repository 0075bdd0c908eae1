/**
 * Shared soft key labels, which EMain compares to pick actions, plus numeric codes.
 */
class ECommands{
static String COMMAND1 = "OK", COMMAND2 = "BACK", COMMAND3 = "CANCEL", COMMAND4 = "QUIT", COMMAND5 = "EDIT", COMMAND6 = "DELETE", COMMAND0 = null;
static int COM1 = 1, COM2 = 2, COM3 = 3, COM5 = 5, COM6 = 6, COM0 = -1;
}
