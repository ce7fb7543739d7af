/*
 * Lays out a CheckboxNode at 300 pixels wide and at its preferred height. The node's second child
 * must be a label with the node's text in the checkbox's font, placed right after the checkbox in
 * the same row.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class CheckboxNodeTest
{
    @Test
    void checkboxAndLabelShareOneRow()
    {
        CheckboxNode node = new CheckboxNode("Documentation");
        node.setSize(300, node.getPreferredSize().height);
        node.doLayout();
        Rectangle box = node.getCheckbox().getBounds();
        JLabel label = (JLabel) node.getComponent(1);
        Rectangle text = label.getBounds();
        assertEquals("Documentation", label.getText());
        assertSame(node.getCheckbox().getFont(), label.getFont());
        // Left to right in one row: the label starts where the checkbox ends.
        assertEquals(0, box.x);
        assertEquals(box.width, text.x);
        // The centres may differ by up to one pixel, from rounding when the two heights differ.
        assertEquals(box.getCenterY(), text.getCenterY(), 1.0);
    }
}
