/*
 * Asks a yes/no question from the ExistingJRun texts; yes steps the installer back and no steps it
 * forward.
 */
package coldfusion.install;

public class MacromediaJRunQuestionConsole extends MacromediaYesNoQuestionConsole
{
	public MacromediaJRunQuestionConsole()
	{
		super();
		YesNoPrompt="ExistingJRun.Prompt";
		YesNoTitle="ExistingJRun.Title";
		YesNoQuestion="ExistingJRun.Question";
		YesAction=this.goBackwards;
		NoAction=this.goForwards;
	}
	
}
