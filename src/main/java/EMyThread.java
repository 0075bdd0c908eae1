// Thread placeholder; sleep1 pauses the calling thread for three seconds.

public class EMyThread extends Thread
{

 public void run()
 {

 }
 public void start(){


 }
 public void sleep1()
 {
  try
  {
    Thread.sleep(3000);
  }
  catch(Exception e){}
 }

}
