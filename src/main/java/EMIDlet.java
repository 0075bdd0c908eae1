import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EMIDlet extends MIDlet{

	/* Static declaration
	 * are used to store
	 * current global 
	 * States with MIDlet
	 * application Level 
	 * scope 
	 */
	static Display 	display;
	EMain emain;
	public EMIDlet ()
	{
		/* LCDUI Initialization */
		display = Display.getDisplay(this);
		// EMain builds its first view here, so startApp can show emain.form at once.
		emain = new EMain(this,display);
		
	}
	public void callDestroy(){
		// destroyApp does nothing, so notifyDestroyed alone ends the MIDlet.
		destroyApp(true);
		notifyDestroyed();
	}
	protected void startApp() {
	display.setCurrent(emain.form);
    	}
	protected void pauseApp() {
    	}
	protected void destroyApp(boolean unconditional) {
	}
	String getPropertyValue (String key)
	{
		return getAppProperty(key);
	}
	
}
