/*
 * Builds one row holding a checkbox obtained from ZeroGek.c() and a text label, placing both
 * through the inherited a(...) calls and keeping the constructor's text in a public field.
 */
package com.zerog.ia.installer.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.ZeroGe7;
import unnamed.ZeroGek;
import unnamed.ZeroGiq;
import unnamed.ZeroGnf;

/**
 * A row made of a checkbox followed by a text label.
 */
class CheckboxNode extends ZeroGe7 {

  private ZeroGiq checkbox;
  private ZeroGnf label;
  public String text;

  public CheckboxNode(String text) {
    checkbox = ZeroGek.c();
    label = new ZeroGnf(text);
    // The label takes the checkbox's font so both render alike.
    label.setFont(checkbox.getFont());
    a((Component) checkbox, 0, 0, 1, 0, 0,new Insets(0,0,0,0), GridBagConstraints.WEST,0.0, 0.0);
    a(label, 1, 0, 0,0, 0,new Insets(0,0,0,0), GridBagConstraints.WEST,1.0, 0.0);
    this.text=text;
  }
  
  public ZeroGiq getCheckbox()
  {
    return this.checkbox;
  }
}
