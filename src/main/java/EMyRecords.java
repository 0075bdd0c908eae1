/*
 * Stores named text entries in a MIDP RecordStore, each record's bytes being the name, then
 * EConfig.NAME_DATA_SEP, then the value, with names upper-cased when added. Each operation opens
 * the store named by rsn, scans its records, closes it, and reports the outcome through emain
 * alerts and view changes instead of return values or exceptions. Lookups by name use either an
 * enumeration or a walk over record IDs starting at 1. The rStore and rEnum fields are shared and
 * reassigned by every call, so closeMyRecordStore acts on whichever store was opened last.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// Deals with saving,editing and deleting Record Data
// Each record is stored as name + "ENIGMA" + value


class EMyRecords
{

  /**
   * Shared handle reassigned by each operation; not tied to a single store name.
   */
  private RecordStore rStore=null;
EMain emain;

RecordEnumeration rEnum;   // Enumeration for displaying data in rs
  EMyRecords(EMain n)
  {
    emain=n;
  }


  static String getrStoreName ()
  {
    return null;
  }

  // returns the names of all saved records
  String[] viewRecord(String rsn)
  {
    int numRecords=0,i=0;
    String[] names=null;

    try
    {
      // Passing false means a missing store is not created; the open throws, and the catch below
      // reports it as having no records.
      rStore=RecordStore.openRecordStore(rsn,false);
		  // A null filter and comparator enumerate every record in no guaranteed order, and
		  // keepUpdated tracks later changes to the store.
		  rEnum=rStore.enumerateRecords(null,null,true);
		  rEnum.keepUpdated(true);
    }

    catch(Exception e)
    {
      emain.showAlert(false,"RS:Exc:No Records currently saved");
      return null;
    }

    if(rStore==null)
    {
      emain.showAlert(false,"RecordStore not Created");
      return null;
    }

    try
    {

      // If counting throws, numRecords stays 0 and the method takes the empty-store branch.
      numRecords=rEnum.numRecords();
    }

    catch(Exception e){
    }

    if(numRecords==0)
	{
      emain.showAlert(false, "No Records currently saved");
	  return null;
    }

    // The array is sized from the count, and each enumerated record fills the next slot through i.
    names=new String[numRecords];
    try
    {
   		while(rEnum.hasNextElement())
      {
       	String rRecord=new String(rEnum.nextRecord());
        // The name is the text before the first separator, so "BANK"+SEP+"1234" yields "BANK"; a
        // record with no separator makes substring throw, and the method then returns null after
        // closing the store.
        names[i]=rRecord.substring(0,rRecord.indexOf(EConfig.NAME_DATA_SEP));
        i++;
      }
      rStore.closeRecordStore();

      return(names);      //method returns a String array of record names
    }
    catch(Exception e)
    {
      try{
        rStore.closeRecordStore();
      }
      catch(Exception eec){}

    }
    return null;
  }



  void viewRecord(String rsn,String sName)
  {

    String name=null,Value=null;  // data read as String
    String rRecord=null;

    int numRecords=0;


	// Names are stored upper-case by addRecord, so upper-casing the search makes the lookup
	// case-insensitive.
	sName=sName.toUpperCase();

	try
	{
		rStore=null;
		rStore=RecordStore.openRecordStore(rsn,false);
		rEnum=rStore.enumerateRecords(null,null,true);
		rEnum.keepUpdated(true);
	}
	catch(Exception e) {}

	if(rStore==null)
	{
		emain.showAlert(false,"RecordStore not Created");
		return;
	}


	try {
	 numRecords= rEnum.numRecords();
    }
    catch(Exception e) {}

    if(numRecords==0)
	{
        emain.showAlert(false, "No Records currently saved");
		try{
			rStore.closeRecordStore();
		}
		catch(Exception excp) {}
		return;
    }

    int nrs=0;

    try
    {

      while(rEnum.hasNextElement())
      {
        rRecord=new String(rEnum.nextRecord());
        name=rRecord.substring(0,rRecord.indexOf(EConfig.NAME_DATA_SEP));
        // The match is exact, and the break below stops at the first matching record in
        // enumeration order.
        if(name.compareTo(sName)==0)
        {
		  nrs=1;
	      // The value starts right after the first separator, so "BANK"+SEP+"1234" gives "1234",
	      // and a value that itself contains the separator is kept whole.
	      Value=rRecord.substring(rRecord.indexOf(EConfig.NAME_DATA_SEP)+EConfig.NAME_DATA_SEP.length(),rRecord.length());
          emain.showRecordView(name,Value);

		  break;
        }


      }
	  rStore.closeRecordStore();
	  // nrs stays 0 when no name matched, which triggers the not-found alert and the return to the
	  // main menu.
	  if(nrs==0)
	  {
		emain.showAlert(false,"Record not Found");
		emain.updateView(EViews.MAIN_MENU);
	  }
    }
    catch(Exception e)
    {
      try{
        rStore.closeRecordStore();
      }
      catch(Exception eec){}
    }

  }

  void editRecord(String rsn,String recName,String recValue,boolean encStatus)
  {
    recName.toUpperCase();
	boolean found=false;

	// idx walks record IDs from 1, while iter counts only live records, so the loop ends after
	// numRecords existing records. For example, with IDs 1 and 3 live and 2 deleted, ID 2 throws,
	// iter is stepped back, and ID 3 is still examined.
	int numRecords=0,iter=1,idx=1;

	String temp;

	try
	{
		rStore=null;
		rStore=RecordStore.openRecordStore(rsn,false);
		rEnum=rStore.enumerateRecords(null,null,true);
	}
	catch(Exception e) {}

	if(rStore==null)
	{
		emain.showAlert(false,"RecordStore not Created");
		return;
	}

	try
	{
      numRecords=rEnum.numRecords();
    }
    catch(Exception e) {}

    if(numRecords==0)
	{
	 	emain.showAlert(false, "No Records currently saved");
	}
	else  //data available
	 {

   	 	while(iter<=numRecords)
      	{
	  		try
		  	{
			  	temp=new String(rStore.getRecord(idx));
				String name=temp.substring(0,temp.indexOf(EConfig.NAME_DATA_SEP));
			  	if(name.compareTo(recName)==0)	  //if record name matches
			  	{
					found=true;
		   			// The record is rebuilt from the stored name and recValue, which replaces the
		   			// old value.
		   			byte[] recordBytes=name.concat(EConfig.NAME_DATA_SEP).concat(recValue).getBytes();
		   			// setRecord overwrites in place, so the record keeps its ID.
		   			rStore.setRecord(idx,recordBytes,0,recordBytes.length);
	  				rStore.closeRecordStore();
					// call showAlert with true Success
					emain.showAlert(true, "Record Updated");
					return;
		   		}
		   	}
 			catch(InvalidRecordIDException e)
			{
				// deleted record id: does not count towards the records found
				iter--;
			}
			catch(Exception e)
			{
				// Other failures, such as a record lacking the separator, are reported and the
				// scan moves on to the next ID.
				emain.FatalError("Exception accessing Record ID :"+idx);
     		}
			idx++;
			iter++;
    	} // end of while

     	if(! found)
     	{

			emain.showAlert(true, "Record cannot be Updated. Reason: Not Found.");

     	}

	}  //end of else

	try{
	  rStore.closeRecordStore();
	}
	catch(Exception e) {}

  }

  void editRecord(String rsn,int num,String newValue,boolean encStatus)
  {

  }

  void addRecord(String rsn,String recname,String recValue)
  {

	   recname=recname.toUpperCase();
       String recordString="";
	   byte[] recordBytes=null;

       recordString=recname.concat(EConfig.NAME_DATA_SEP).concat(recValue);
	   recordBytes=recordString.getBytes();

	   try
	   {
	       // The store is created if absent, with authmode 0 and writable false, so only the
	       // owning suite can write to it.
	       rStore=RecordStore.openRecordStore(rsn,true,0,false);
	   }
	   catch(Exception e) {}

	   if(rStore==null)
	   {
	     	emain.showAlertNotFound();
		 return;
	   }

	   try
	   {
		// Nothing checks for an existing name, so duplicates can be added; edit and delete then
		// act on the lowest-ID match.
		rStore.addRecord(recordBytes,0,recordBytes.length);
		rStore.closeRecordStore();
       }
	   catch(Exception e)
	   {
		emain.showAlertNotFound();
		return;
       }

	   emain.showAlertSuccess();

	   try
	   {
		 rStore.closeRecordStore();
	   }
	   catch(Exception e){}

  }

  void viewAllRecords(String rsn)
  {
  }


  // to delete a selected record
  void deleteRecord(String rsn,String sName)
  {

	sName.toUpperCase();
    String name=null;  // data read as String
    String rRecord=null;

    boolean found=false;

    int numRecords=0,iter=1,idx=1;

    try
    {
      rStore=null;
      rStore=RecordStore.openRecordStore(rsn,false);
      rEnum=rStore.enumerateRecords(null,null,true);
    }
    catch(Exception e){}

    if(rStore==null)
    {
      try{
        rStore.closeRecordStore();
        }
        catch(Exception e){}
        emain.FatalError("RecordStore Not Found");
        return;
    }


    try {
     numRecords= rEnum.numRecords();
    }
    catch(Exception e){}

    if(numRecords==0)
    {
       try{
        rStore.closeRecordStore();
        }
        catch(Exception e){}
        emain.FatalError("No Records currently saved");
        return;
    }

    while(iter<=numRecords)
    {
	  try
	  {
		rRecord=new String(rStore.getRecord(idx));

		name=rRecord.substring(0,rRecord.indexOf(EConfig.NAME_DATA_SEP));
	 	if(name.compareTo(sName)==0)
		{
		  found=true;
		  // The freed ID is never reused, so later ID walks hit InvalidRecordIDException for it.
		  rStore.deleteRecord(idx);
		  rStore.closeRecordStore();
		  emain.showAlert(true, "Record Deleted Successfully");
		  return;
        }
      }
	  catch(InvalidRecordIDException e)
	  {
		// deleted record id: does not count towards the records found
		iter--;
	  }
	  catch(Exception e)
	  {
		emain.FatalError("Exception accessing Record ID :"+idx);
      }

	  idx++;
	  iter++;
    }
     if(!found)
      {
        emain.showAlert(true, "Record cannot be Deleted. Reason: Not Found.");
        //record cannot be deleted
      }

      try{
        rStore.closeRecordStore();
        }
        catch(Exception e){}
      return;
  }

  void deleteRecord(String rsn,int num)
  {
  }

  void resetAll(boolean fullReset)
  {
    // Only a full reset does anything; with false, the call does nothing.
    if(fullReset==true)
    {
      try
      {
        // This deletes the store named in EConfig rather than one passed in, and it throws if that
        // store does not exist or is still open.
        RecordStore.deleteRecordStore(EConfig.MyRecordStoreName);
        emain.showAlert(true, "RecordStore successfully deleted");
      }
      catch(Exception e)
      {
        emain.showAlert( false, "Error: RecordStore might not exist");
      }
    }

  }

  void closeMyRecordStore()
  {
    try {
      // This closes whatever store was opened last; a failure, including a store already closed,
      // is ignored.
      rStore.closeRecordStore();
    }
    catch(Exception e)
    {
    }

  }





}
