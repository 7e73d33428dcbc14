/*
 * Swing panel where the user types the input text for a workflow and sets the language its
 * collection reader reports. When the text area loses focus, the whole text goes to the parent
 * CpmPanel through setSourceText. When the language field loses focus, its text is trimmed,
 * written as the "Language" parameter of the first collection reader in the parent's current CPE
 * descriptor, and stored under the "InputTextReaderLanguage" property, which the constructor reads
 * back. A header with a remove button clears the parent's collection reader.
 */
package org.ixnomex.workflowui.workflow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.apache.uima.collection.metadata.CasProcessorConfigurationParameterSettings;
import org.apache.uima.collection.metadata.CpeCollectionReader;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.ixnomex.workflowui.Resources;

class TextAreaViewer extends JPanel {
	private static final long serialVersionUID = -5004486190537407801L;
	private JTextArea textArea = new JTextArea();
	/**
	 * Starts as "en" and is replaced in the constructor by the stored property when one exists.
	 */
	private JTextField languageCapabilityField = new JTextField("en");
	/**
	 * Owner panel that receives the typed text and supplies the CPE descriptor, the properties
	 * manager and the edit buttons.
	 */
	private CpmPanel parentPanel;
	
	public JTextArea getTextArea() {
		return textArea;
	}
	
	public TextAreaViewer(CpmPanel parentPanel) {
		this.parentPanel = parentPanel;
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		this.setLayout(new BorderLayout());
		this.add(mainPanel);
		
		textArea.setEditable(true);
		// An alpha of 75 out of 255 keeps selected text readable through the highlight.
		textArea.setSelectionColor(new Color(100, 100, 200, 75));
		textArea.setMinimumSize(new Dimension(200,100));
		textArea.setLineWrap(true);
		// Line wrap keeps text within the width, so the horizontal scrollbar is turned off.
		JScrollPane taScroll = new JScrollPane(textArea, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mainPanel.add(taScroll);
		
		// Text reaches the parent only on focus loss, so typing alone does not update the source
		// text.
		textArea.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				parentPanel.setSourceText(textArea.getText());
			}
		});
		
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem pasteMenuItem = new JMenuItem("Paste");
		pasteMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				textArea.paste();
			}
		});
		popupMenu.add(pasteMenuItem);
		textArea.setComponentPopupMenu(popupMenu);
		
		JPanel southPanel = new JPanel();
		JLabel langCapabilityLabel = new JLabel("Language Capability: ");
		southPanel.add(langCapabilityLabel);
		southPanel.add(languageCapabilityField);
		// BoxLayout ignores the BorderLayout constraint, so this panel simply stacks below the
		// scroll pane.
		mainPanel.add(southPanel,BorderLayout.SOUTH);
		
		String property = parentPanel.getPropertiesManager().getProperty("InputTextReaderLanguage");
		if (property != null) {
			languageCapabilityField.setText(property);
		}
		languageCapabilityField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			
			public void focusLost(FocusEvent e) {
				CpeCollectionReader cpeCollRdr;
				try {
					// Index 0: only the first collection reader of the current descriptor receives
					// the language.
					cpeCollRdr = parentPanel.getCurrentCpeDesc().getAllCollectionCollectionReaders()[0];
					CasProcessorConfigurationParameterSettings crSettings = 
						cpeCollRdr.getConfigurationParameterSettings();

					String languageCapabilityFieldText = languageCapabilityField.getText().trim();
					crSettings.setParameterValue("Language", languageCapabilityFieldText);
					
					// The trimmed value is saved after it is applied to the reader, so a failure
					// above skips saving as well.
					parentPanel.getPropertiesManager().setProperty("InputTextReaderLanguage",
							languageCapabilityFieldText);
					
					System.out.println("languageCapabilityFieldText = " + languageCapabilityFieldText+" "+Thread.currentThread().getStackTrace()[1]);
				} catch (CpeDescriptorException cpe) {
					// On a descriptor error the field keeps its text, but nothing is applied or
					// saved.
					cpe.printStackTrace();
				}
			}
		});

		
		JPanel namePanel = new JPanel(new BorderLayout());
		JTextField nameLabel = new JTextField();
		nameLabel.setEditable(false);
		nameLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		nameLabel.setText("Input-Text Reader");
		// Bold, and three points larger than the field's default font.
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD,nameLabel.getFont().getSize()+3));
		namePanel.add(nameLabel,BorderLayout.CENTER);
				
		// Not filling the content area leaves only the icon visible on the header.
		JButton removeButton = new JButton("", Resources.xIcon) {
			public boolean isContentAreaFilled() {
				return false;
			}
		};
		Insets margin = removeButton.getMargin();
		removeButton.setBorder(BorderFactory.createEmptyBorder());
		// Keeps the default bottom margin, raises the top by one pixel and uses 2-pixel sides.
		removeButton.setMargin(new Insets(margin.top - 1, 2, margin.bottom, 2));
		removeButton.setToolTipText("Remove this component from workflow");
		
		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.add(removeButton, BorderLayout.EAST);
		namePanel.add(buttonsPanel,BorderLayout.EAST);
		parentPanel.add(namePanel,BorderLayout.NORTH);
		
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Clears the reader first and then reports the edit state through
				// checkAndSetModified(false).
				parentPanel.clearCollectionReader();
				parentPanel.getEditButtonsPanel().checkAndSetModified(false);
			}
		});
		
		// A Swing component has one parent at a time, so this add moves namePanel out of
		// parentPanel, where it was placed above.
		this.add(namePanel, BorderLayout.NORTH);
	}
	
	/**
	 * Returns the untrimmed text, unlike the trimmed value that focus loss saves.
	 */
	public String getLanguageCapabilityFieldText() {
		return this.languageCapabilityField.getText();
	}
	
	/**
	 * Sets the text without notifying the parent, since only focus loss calls setSourceText.
	 */
	void setText(String text) {
		textArea.setText(text);
	}
}
