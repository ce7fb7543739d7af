// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** A message dialog with one default button; pressing it closes the dialog. */
public class ZGStandardDialog extends JDialog
{
    private final JButton button = new JButton("OK");
    private int lastButtonPressed = 0;

    public ZGStandardDialog(String message, String title)
    {
        setTitle(title);
        JTextArea text = new JTextArea(message, 4, 40);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        getContentPane().add(text, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(button);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lastButtonPressed = 1;
                setVisible(false);
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    public void setDefaultButtonLabel(String label)
    {
        button.setText(label);
        pack();
    }

    /** 1 after the default button was pressed, 0 before. */
    public int getLastButtonPressed()
    {
        return lastButtonPressed;
    }
}
