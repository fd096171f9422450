/*
 * Lets GoogleIABManager hand off callbacks and dialog requests to an implementer.
 */
package ixmezo.casual.princessrescue;

public interface MainThreeEventQueue 
{
	public void PushEvent(Runnable event);
	public void ShowDlg(String title, String message);
}
