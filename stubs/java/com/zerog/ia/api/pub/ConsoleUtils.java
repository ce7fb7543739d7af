// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/** Console input and output for console steps: one line of standard input per answer. */
public class ConsoleUtils
{
    private static final int WIDTH = 76;

    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    /** Prints the text word-wrapped. */
    public void wprintln(String text)
    {
        print(text.replace('\n', ' '));
    }

    /** Prints the text word-wrapped, keeping its own line breaks. */
    public void wprintlnWithBreaks(String text) throws PreviousRequestException
    {
        print(text);
    }

    private void print(String text)
    {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            while (line.length() > WIDTH) {
                int cut = line.lastIndexOf(' ', WIDTH);
                if (cut <= 0)
                    cut = WIDTH;
                IASys.out.println(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            IASys.out.println(line);
        }
    }

    public String promptAndGetValue(String prompt) throws PreviousRequestException
    {
        return promptAndGetValue(prompt, false);
    }

    /**
     * Prints the prompt and reads one line; with nonEmpty set the prompt repeats until something
     * is typed. The answer "back" goes back one step.
     */
    public String promptAndGetValue(String prompt, boolean nonEmpty) throws PreviousRequestException
    {
        String answer;
        do {
            IASys.out.print(prompt.endsWith(" ") ? prompt : prompt + ": ");
            IASys.out.flush();
            answer = readLine();
        } while (nonEmpty && answer.trim().length() == 0);
        return answer;
    }

    /** Prints a numbered list and returns the 0-based index chosen; Enter takes the default. */
    public int createChoiceListAndGetValue(String title, Vector choices, int defaultChoice) throws PreviousRequestException
    {
        while (true) {
            IASys.out.println(title);
            for (int i = 0; i < choices.size(); i++)
                IASys.out.println((i == defaultChoice ? "  ->" : "    ") + (i + 1) + "- " + choices.elementAt(i));
            String answer = promptAndGetValue("ENTER THE NUMBER OF YOUR CHOICE, OR PRESS <ENTER> TO ACCEPT THE DEFAULT").trim();
            if (answer.length() == 0)
                return defaultChoice;
            try {
                int choice = Integer.parseInt(answer) - 1;
                if (choice >= 0 && choice < choices.size())
                    return choice;
            }
            catch (NumberFormatException e) {
            }
        }
    }

    public void enterToContinue() throws PreviousRequestException
    {
        enterToContinue("PRESS <ENTER> TO CONTINUE");
    }

    public void enterToContinue(String text) throws PreviousRequestException
    {
        IASys.out.print(text + " ");
        IASys.out.flush();
        readLine();
    }

    private String readLine() throws PreviousRequestException
    {
        String line;
        try {
            line = in.readLine();
        }
        catch (IOException e) {
            line = null;
        }
        if (line == null)
            throw new IllegalStateException("No more console input");
        if (line.trim().equalsIgnoreCase("back"))
            throw new PreviousRequestException();
        return line;
    }
}
