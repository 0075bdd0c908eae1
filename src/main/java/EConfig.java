/**
 * Fixed limits and names for records and passwords: name and data sizes, password length range,
 * store name and the reserved separator.
 */
class EConfig{
/* Application Configuration File */
	final static int RECORD_NAME_SIZE = 20;
	final static int RECORD_DATA_SIZE = 100;
	final static String MyRecordStoreName  = "Enigma_Record";
	final static int PASSWD_LENGTH = 10;
	final static int PASSWD_MIN_LENGTH = 5;
	final static String NAME_DATA_SEP = "ENIGMA";
	private final static boolean MASTER_PASSWD_SET =false;
		
	
	static boolean getMPS()
	{		
		return MASTER_PASSWD_SET;
				
	}
}
