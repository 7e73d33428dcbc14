package org.ixnomex.comparable.gui;

import d.D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComparisonTable$2$1
  implements ActionListener
{
  final ComparisonTable$2 renderer;

  ComparisonTable$2$1(ComparisonTable$2 renderer)
  {
    this.renderer = renderer;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Prints only when D.d is true. Otherwise the click does nothing.
    if (D.d) System.out.println("word ");
  }
}
