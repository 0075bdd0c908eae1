/*
 * Keeps a single password as the only record of a separate RecordStore. checkFirstTime treats a
 * missing or empty store as the first run and hands off to emain.enterPasswd so a password can be
 * created. savePasswd writes a new password and replaces any old one by deleting and recreating
 * the store. ValidatePasswd compares the input with the stored record, and results reach the user
 * through emain alerts, view changes and the text field as well as the boolean return.
 */
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// Deals with Validatation of Passwords and Password Creation of 1st Time

class EValidate
{

  /**
   * Holds the password string last read from the store by ValidatePasswd.
   */
  private String passwd;  //   password read from the rs by ValidatePasswd
  private String PASSWD_RS = "MyPASSWD_RS";
/**
 * Static, so it is shared by all instances; checkFirstTime resets it to false on each call before
 * deciding.
 */
private static boolean firstTime= true;

  /**
   * Static, so each constructor call replaces the EMain used by every instance.
   */
  static EMain emain;

  private RecordStore rStore=null;
  RecordEnumeration rEnum;

  static final String MASTER_PASSWD="";


 EValidate(EMain eMain)
{
        emain = eMain;
        passwd=null;
   }

   boolean checkFirstTime()
   {
        int numRecs=0;
        firstTime=false;

        try{
            // A missing store makes this open throw, leaving rStore unset and the call treated as
            // a first run.
            rStore= RecordStore.openRecordStore(PASSWD_RS, false);
        }
        catch(Exception e){}

        if(rStore==null)
            firstTime=true;     // store doesn't exist
        else
         {
            try{
               rEnum=rStore.enumerateRecords(null,null,true);
 		                // all records in rs are enumerated

                rEnum.keepUpdated(true);    // RecordEnumerator reflects changes
                numRecs=rEnum.numRecords();
            }
             catch (Exception e2){}

            // A failed enumeration also leaves numRecs at 0, so it too counts as a first run.
            if(numRecs==0){
                firstTime=true;
            }
        }//else end

        // Close is attempted on both branches; an exception from a store that was never opened is
        // swallowed.
        try{
            rStore.closeRecordStore();
        }
        catch(Exception e){}

        if(firstTime == true)
        {
            enterPasswd();
            return true;
        }
        else
        {
            return false;
        }

    }




    void enterPasswd()
    {
        emain.enterPasswd();

    }





     boolean savePasswd(String p)
     {
        // p must be non-null because getBytes is called on it.
        byte[] pdata=p.getBytes();
     int num=0;

        try{
            rStore=RecordStore.openRecordStore(PASSWD_RS, true);    // true - rs created if don't exists
        }
        catch(Exception e){}

        if (rStore!=null)
        {
            try{
                                               // chk if there is password already. If Yes, delete the RS create new one for new password
            num=rStore.getNumRecords();
            // Deleting and recreating the store guarantees it holds exactly one record: the new
            // password.
            if ( num>0)
            {
                // The store must be closed first, because deleteRecordStore fails on an open
                // store.
                rStore.closeRecordStore();
                RecordStore.deleteRecordStore(PASSWD_RS);
                // create the RS again
                rStore=RecordStore.openRecordStore(PASSWD_RS, true);
            }

                // add records to the rs
                rStore.addRecord(pdata, 0, pdata.length);
                rStore.closeRecordStore();
                emain.showAlert( true, "Password successfully created");
                emain.updateView(EViews.MAIN_MENU);
                return true;
            }
            catch(Exception e2){}
        }
        // Reached when the open failed or any step inside the try threw.
        emain.showAlert(false, "Password not saved");
        try{
    		 rStore.closeRecordStore();
        }
    	catch(Exception e3)
        {}
        return false;
    }



    boolean ValidatePasswd(String p)
    {
        int num=0;

        // When EConfig.getMPS() is true, a match with MASTER_PASSWD is accepted without reading
        // the store.
        if (EConfig.getMPS() && p.compareTo(MASTER_PASSWD)==0 )
        {
            return true;
        }

        try{
            rStore=RecordStore.openRecordStore(PASSWD_RS, false);
        }
        catch(Exception e){}

        if(rStore==null)
        {
          emain.showAlert(false, "VaidatePassswd: RecordStore not created ");
          try{
              rStore.closeRecordStore();
          }
          catch(Exception eee) {}

          return false;

        }

        try{
               rEnum=rStore.enumerateRecords(null,null,true);
 		                // all records in rs are enumerated

                rEnum.keepUpdated(true);    // RecordEnumerator reflects changes
                // If this throws, num stays 0 and the no-password fatal error follows.
                num=rEnum.numRecords();
            }
            catch(Exception e) {}

         if(num == 0)
         {
            try{
                rStore.closeRecordStore();
            }
            catch(Exception ce) {}
            emain.FatalError("No Password Data Saved.");
            return false;
         }
         else
         {

            try{
                // Only the first enumerated record is read, since both branches return on the
                // first pass.
                while(rEnum.hasNextElement())
                {
                    passwd = new String(rEnum.nextRecord());    // contains the password
                    rStore.closeRecordStore();
                    // compareTo returning 0 means an exact, case-sensitive match.
                    if(passwd.compareTo(p)==0)   // passwd - pwd saved when setting the password
                    {
                     emain.showAlert( true, "Authentication successful");
                        return true;
                    }
                    else
                    {
                        emain.showAlert( false, "Invalid Password");
                        // Clears the entry field after a wrong password so the user can type it
                        // again.
                        emain.textField.delete(0,emain.textField.getString().length());
                        return false;
                    }
                }

            }
            catch(Exception e3) {}
            try{
    	        rStore.closeRecordStore();
            }
    	    catch(Exception e5)
            {}

        }
        // Reached when reading or comparing the record threw an exception.
        return false;
   }



}
