/*
 * Button handler that places one fixed string on the system clipboard and then hides and disposes
 * the dialog it was given.
 */
package org.ixnomex.workflowui.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CopyNameActionListener implements ActionListener {
  private final String workflowImportName;
  private final JDialog dialog;

  CopyNameActionListener(String s, JDialog dialog) {
    this.workflowImportName = s;
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    // Getting the Toolkit 
    Toolkit toolkit = Toolkit.getDefaultToolkit (); 
     
    // Getting the Clipboard 
    Clipboard clipboard = toolkit.getSystemClipboard (); 
     
    StringSelection strSel = new StringSelection(this.workflowImportName); 

    // Set the Clipboard data 
    clipboard.setContents (strSel, strSel ); 
    // Closing follows the copy, so one click both copies and dismisses.
    dialog.setVisible(false);
    dialog.dispose();
  }

}
