/*
 * Handles drag-and-drop and plain-text clipboard transfer for the workflow editor's lists,
 * collection reader panel, reader text area and trash label. A drag out of a JList becomes a
 * ListSource that records the list, the selected index and the selected value. canImport checks
 * whether the data is a ListSource or a TreePathSource and which component is the target, then
 * sets the drop action to MOVE or COPY. importData repeats those checks before changing the
 * CpmPanel: reader descriptors become the collection reader, and engine descriptors are reordered
 * or inserted in the AE list at the drop index.
 */
package org.ixnomex.workflowui.workflow;

import d.D;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.uima.UIMAFramework;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.category.CategorizedAEDescriptor;
import org.ixnomex.workflowui.category.CategorizedCRDescriptor;
import org.ixnomex.workflowui.category.TreePathSource;

public class CpmListTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 6036684764391847615L;

	/**
	 * List whose custom entries may be dropped on the trash; canImport asks the panel whether the
	 * dragged index is a custom category.
	 */
	private JList predefinedCategoryList;
	/**
	 * List of analysis engines in the current flow; it is both a drag source and a drop target.
	 */
	private JList aeList;
	private JPanel collectionReaderPanel;
	/**
	 * Text area taken from the panel's source viewer. It is checked by identity against the drop
	 * target, so it must be the same instance that gets this handler in the constructor.
	 */
	private JTextArea readerTextArea;
	private JLabel trashLabel;

	private CpmPanel cpmPanel;

	public CpmListTransferHandler(CpmPanel cpmPanel,
			JList predefinedCategoryList,
			JList aeList,
			JPanel collectionReaderPanel,
			JLabel trashLabel) {
		this.cpmPanel = cpmPanel;
		this.predefinedCategoryList = predefinedCategoryList;
		this.aeList = aeList;
		this.collectionReaderPanel = collectionReaderPanel;
		this.trashLabel = trashLabel;
		// The text area gets this handler too, so its cut, copy and paste go through
		// exportToClipboard and the non-drop branches of canImport and importData. Its drops count
		// as reader drops.
		this.readerTextArea=cpmPanel.getSourceTextAreaViewer().getTextArea();
		this.readerTextArea.setTransferHandler(this);        
	}

	/**
	 * Drags out of the AE list may only move, because dropping back onto it reorders. Other lists
	 * also allow copy, which the AE list and the reader targets require.
	 */
	public int getSourceActions(JComponent c) {
		return c==aeList?TransferHandler.MOVE:TransferHandler.COPY_OR_MOVE;
	}


	/**
	 * Assumes the exporting component is a JList. When nothing is selected it returns null, which
	 * makes Swing start no transfer.
	 */
	protected Transferable createTransferable(JComponent c) {
		JList list = (JList) c;
		return list.getSelectedValue()==null ? null : new ListSource(list, list.getSelectedIndex(), list.getSelectedValue());
	}


	/**
	 * Does nothing, so a finished drag never changes the source list here. Reordering the AE list
	 * is done entirely in importData.
	 */
	protected void exportDone(JComponent c, Transferable data, int action) {
	}


	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// A non-drop import is a paste. It is only allowed into an editable, enabled text
		// component whose data offers a string flavor.
		if (!support.isDrop()) {
			if (support.getComponent() instanceof JTextComponent 
					) {
				JTextComponent c = (JTextComponent)support.getComponent();
				if (!c.isEditable() || !c.isEnabled()) {
					return false;
				}

				if (getFlavor(support.getDataFlavors()) == null) {
					return false;
				}
				return true;
			}
			return false;
		}
		
		Transferable transferable = support.getTransferable();
		boolean isListSource = transferable.isDataFlavorSupported(ListSource.getFlavor());
		boolean isTreePathSource = transferable.isDataFlavorSupported(TreePathSource.getFlavor());
		
		boolean copySupported = (COPY & support.getSourceDropActions()) == COPY;

		try {
			// The trash accepts only list drags. An entry from the predefined category list
			// qualifies only if the panel reports a custom category at that index. The action is
			// forced to MOVE.
			if (support.getComponent() == trashLabel) {
				if (!isListSource) {
					return false;
				}
				ListSource listSource = (ListSource) transferable.getTransferData(ListSource.getFlavor());
				if (listSource.sourceList==predefinedCategoryList) {
					if (!cpmPanel.isCustomCategoryChoosed(listSource.sourceIndex)) {
						return false;
					}
				}
				support.setDropAction(MOVE);
			} else if (support.getComponent() == aeList) {

				if (isListSource) {
					ListSource listSource = (ListSource) transferable.getTransferData(ListSource.getFlavor());
					if (!(listSource.selectedObject instanceof CategorizedAEDescriptor || listSource.selectedObject instanceof AEDescriptionController)) {
						return false;
					}
					// Dragging within the AE list is a reorder, so the action is MOVE. Items from
					// other lists are copied in, unless they are aggregates for which
					// isUcompareAcceptable() is true and the panel is not showing the top-level
					// flow.
					if (listSource.sourceList==aeList) {
						support.setDropAction(MOVE);
					} else {
						if (listSource.selectedObject instanceof AEDescriptionController) {
							AEDescriptionController aeDesc = (AEDescriptionController) listSource.selectedObject;
							if (!cpmPanel.isTopAE() && aeDesc.isUcompareAcceptable() && aeDesc.isAggregate()) {
								return false;
							}
						}
						support.setDropAction(COPY);
					}
				} else if (isTreePathSource) {
					TreePathSource treePathSource = (TreePathSource) transferable.getTransferData(TreePathSource.getFlavor());
					// Every selected tree node must hold an engine descriptor; one node of any
					// other kind rejects the whole drop.
					for (TreePath p : treePathSource.getSourcePaths()) {
						if (!(((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject() instanceof CategorizedAEDescriptor)) {
							return false;
						}
					}
					support.setDropAction(COPY);
				} else {
					return false;
				}

			} else if (support.getComponent()==collectionReaderPanel 
					|| 
					support.getComponent() == readerTextArea
					) {
				// Reader targets take a single reader descriptor from a list, or tree nodes that
				// all hold reader descriptors, and always copy.
				if (isListSource) {
					ListSource listSource = (ListSource) transferable.getTransferData(ListSource.getFlavor());
					if (!(listSource.selectedObject instanceof CategorizedCRDescriptor)) {
						return false;
					}
					support.setDropAction(COPY);
				} else if (isTreePathSource) {
					TreePathSource treePathSource = (TreePathSource) transferable.getTransferData(TreePathSource.getFlavor());
					for (TreePath p : treePathSource.getSourcePaths()) {
						if (!(((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject() instanceof CategorizedCRDescriptor)) {
							return false;
						}
					}
					
					support.setDropAction(COPY);
				}
				
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		} catch (UnsupportedFlavorException e) {
			return false;
		}
		// Asks Swing to show where the drop will land once canImport has accepted it.
		support.setShowDropLocation(true);
		return true;
	}
	
    /**
     * Returns the string flavor from the offered flavors. Returns null when the array is null or
     * holds no string flavor, and callers treat null as "cannot transfer".
     */
    private DataFlavor getFlavor(DataFlavor[] flavors) {
        if (flavors != null) {
            for (int counter = 0; counter < flavors.length; counter++) {
                if (flavors[counter].equals(DataFlavor.stringFlavor)) {
                    return flavors[counter];
                }
            }
            return null;
        }
        return null;	
    }

	 /**
	  * Clipboard export is handled only for text components, and only when a range is selected
	  * (start differs from end). That range is copied as a plain string. On MOVE (a cut) it is
	  * then removed from the document. For other components this method does nothing.
	  */
	 public void exportToClipboard(JComponent comp, Clipboard clipboard,
             int action)
    throws IllegalStateException {
if (comp instanceof JTextComponent) {
JTextComponent text = (JTextComponent)comp;
int p0 = text.getSelectionStart();
int p1 = text.getSelectionEnd();
if (p0 != p1) {
    try {
        Document doc = text.getDocument();
        String srcData = doc.getText(p0, p1 - p0);
        StringSelection contents =new StringSelection(srcData);

        // this may throw an IllegalStateException
        clipboard.setContents(contents, null);

        if (action == TransferHandler.MOVE) {
            doc.remove(p0, p1 - p0);
        }
    } catch (BadLocationException ble) {}
}
}
}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		
		
	    // Paste path: ends any active input-method composition, then replaces the current
	    // selection with the clipboard string. If reading the string fails, control falls through
	    // to the drop handling below.
	    if (!support.isDrop()) {
	    	
	    	if (!( support.getComponent() instanceof JTextComponent )) {
	    		return false;
	    	}
	        // we currently only handle strings
	        DataFlavor flavor = getFlavor(support.getDataFlavors());
	        if (flavor != null) {
	            InputContext ic = support.getComponent().getInputContext();
	            if (ic != null) {
	                ic.endComposition();
	            }
	            try {
	              String data = (String)support.getTransferable().
	                  getTransferData(flavor);
	              // insert the text in place of the current selection
	              ((JTextComponent) support.getComponent()).replaceSelection(data);
	              return true;
	            } catch (UnsupportedFlavorException ignored) {
	            } catch (IOException ignored) {
	            }
	        }
	    }
		
		Transferable transferable = support.getTransferable();
		boolean isListSource = transferable.isDataFlavorSupported(ListSource.getFlavor());
		boolean isTreePathSource = transferable.isDataFlavorSupported(TreePathSource.getFlavor());
		
		if (D.d) System.out.println("support.getComponent() = " +  support.getComponent() + " " + Thread.currentThread().getStackTrace()[1]);
		
		try {
			if (support.getComponent() == collectionReaderPanel 
					|| support.getComponent() == readerTextArea 
					) {
				// Collects reader descriptors from tree paths or from the single list selection.
				// Each accepted item marks the workflow as modified.
				CategorizedCRDescriptor [] crs;
				if (!isListSource) {
					if (!isTreePathSource) {
						return false;
					}
					TreePathSource treePathSource = (TreePathSource) transferable.getTransferData(TreePathSource.getFlavor());
					TreePath[] sourcePaths = treePathSource.getSourcePaths();
					int cr_idx = 0;
					crs = new CategorizedCRDescriptor[sourcePaths.length];
					for (TreePath tp : sourcePaths) {
						if (!(((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject() instanceof CategorizedCRDescriptor)) {
							return false;
						}
						crs[cr_idx] = (CategorizedCRDescriptor)((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
						cr_idx++;
						cpmPanel.getEditButtonsPanel().checkAndSetModified(true);
					}
				} else {
					crs = new CategorizedCRDescriptor[1];
					ListSource listSource = (ListSource) transferable.getTransferData(ListSource.getFlavor());
					if (!(listSource.selectedObject instanceof CategorizedCRDescriptor)) {
						return false;
					}
					crs[0]= (CategorizedCRDescriptor) listSource.selectedObject;
					cpmPanel.getEditButtonsPanel().checkAndSetModified(true);
				}
				
				if (D.d) for (CategorizedCRDescriptor c:crs) System.out.println("c.getImport() = " + c.getImport() + " " + Thread.currentThread().getStackTrace()[1]);
				
				// Only the first collected descriptor becomes the reader. When several tree nodes
				// are dropped, the rest are ignored.
				CategorizedCRDescriptor cr = crs[0];
				
				Import crImport = cr.getImport();
				// The import is rewritten from a location to a name, and the user's saved defaults
				// are applied to it, before the controller is built.
				Resources.changeLocationToName(crImport);
				
				cpmPanel.getPropertiesManager().overrideByUsersDefault(crImport);
				
				// The metadata panel is filled from the reader specifier's metadata and passed to
				// the new controller, which then replaces the panel's collection reader.
				CpmPanel.ResetableMetaDataPanel metaDataPanel = new CpmPanel.ResetableMetaDataPanel(
						2,cpmPanel);
				metaDataPanel.populate(cr.getSpecifier().getMetaData(),null);
				AEDescriptionController controller = new AEDescriptionController(
						cpmPanel
						,cr.getUrl()
						, (Import) cr.getImport().clone()
						, metaDataPanel
						, cr.getSpecifier()
						, Resources.getDefaultResourceManager()
						);
				
				String controllerName = controller.getImports().getName();
				if (D.d) System.out.println("controllerName = " +  controllerName + " " + Thread.currentThread().getStackTrace()[1]);

				cpmPanel.setCollectionReaderDescription(controller, false);

				return true;
			} else if (support.getComponent() == aeList) {
				// The drop location's index is the insertion point in the AE list as it looks
				// before any change.
				JList.DropLocation location = (JList.DropLocation)support.getDropLocation();
				int targetIndex = location.getIndex();
				CategorizedAEDescriptor[] aeDescs;
				if (!isListSource) {
					if (!isTreePathSource) {
						return false;
					}
					TreePathSource treePathSource = (TreePathSource) transferable.getTransferData(TreePathSource.getFlavor());
					TreePath[] sourcePaths = treePathSource.getSourcePaths();
					aeDescs = new CategorizedAEDescriptor[sourcePaths.length];
					int ae_idx = 0;
					for (Object o_cr: treePathSource.getSourceObjects()) {
						if (!(o_cr instanceof CategorizedAEDescriptor)) {
							return false;
						}
						aeDescs[ae_idx] = (CategorizedAEDescriptor) o_cr;
						ae_idx++;
					}
				} else {
					aeDescs = new CategorizedAEDescriptor[1];
					ListSource listSource = (ListSource) transferable.getTransferData(ListSource.getFlavor());
					// Reordering: removing the source first shifts later rows up by one. So a
					// target after the source is decremented. For example, dragging row 1 to drop
					// index 4 moves it to index 3.
					if (listSource.sourceList==aeList) {
						if (targetIndex>listSource.sourceIndex) {
							targetIndex--;
						}
						if (cpmPanel.isTopAE()) {
							cpmPanel.moveAE(listSource.sourceIndex,targetIndex);
						} else {
							cpmPanel.moveCurrentAggregateAE(listSource.sourceIndex,targetIndex);
						}						
						cpmPanel.getEditButtonsPanel().checkAndSetModified(true);
						return true;
					} else {
						if (!(listSource.selectedObject instanceof CategorizedAEDescriptor)) {
							return false;
						}
						aeDescs[0] = (CategorizedAEDescriptor)listSource.selectedObject;
					}
				}
					
				// Each descriptor is inserted at targetIndex, which then advances. Three items
				// dropped at index 2 end up at 2, 3 and 4. An error from one item is shown, and
				// the loop continues with the next.
				for (CategorizedAEDescriptor aeDesc: aeDescs) {
					// Inside a nested aggregate, an aggregate for which isUcompareAcceptable() is
					// true is refused with a dialog, and the whole drop returns false.
					if (!cpmPanel.isTopAE() && aeDesc.isUcompareAcceptable() && aeDesc.isAggregate()) {
						if (D.d) System.out.println("Before Dialog 2!!! " + Thread.currentThread().getStackTrace()[1]);
						JOptionPane.showConfirmDialog(cpmPanel.getTopLevelAncestor(), "U-Compare parallel flow component could be added to the top level flow only.", "U-Compare parallel component not allowed to be added here", JOptionPane.DEFAULT_OPTION);
						return false;
					} else {

						Import imports = aeDesc.getImport();
						String name = imports.getName();
						// The import name is turned into a resource location with a leading slash.
						// If it matches one of the two template descriptors, a fresh import is
						// created and the panel makes a copy of the template under the given
						// label. That copy's URL then replaces the descriptor's own URL.
						String loc = "/" + Resources.convertNameToLocation(name);
						URL aeSpecifierFileUrl = null;
						if (loc.equals("/descriptors/analysisEngine/advanced/system/ComparableTemplate.xml")) {
							imports = UIMAFramework.getResourceSpecifierFactory().createImport();
							aeSpecifierFileUrl = cpmPanel.createTemplateCopy(name, imports, "New Parallel Aggregate");
						}
						if (loc.equals("/descriptors/analysisEngine/advanced/system/emptyAnalysisEngineDescriptor.xml")){
							imports = UIMAFramework.getResourceSpecifierFactory().createImport();
							aeSpecifierFileUrl = cpmPanel.createTemplateCopy(name, imports, "New Fixed Flow Aggregate");

						}
						try {
							if (aeSpecifierFileUrl == null) {
								aeSpecifierFileUrl = aeDesc.getUrl();
							}
							if (D.d) System.out.println("aeSpecifierFileUrl = " + aeSpecifierFileUrl + " " + Thread.currentThread().getStackTrace()[1]);
							
							// When the top-level flow is not yet in the mode that isUcompareMode()
							// checks, and such an aggregate is dropped, the top-level processors
							// are wrapped first. The insertion index is then moved one slot later.
							if ((cpmPanel.isTopAE()) &&
									!cpmPanel.isUcompareMode() &&
									aeDesc.isAggregate() &&
									aeDesc.isUcompareAcceptable()) {

								if (D.d) System.out.println("forcing to be u-compare mode " + Thread.currentThread().getStackTrace()[1]);

								cpmPanel.wrapTopLevelProcessorsToBeUcompareAggregate();
								targetIndex++;
							}

							if (D.d) System.out.println("targetIndex = " + targetIndex + " " + Thread.currentThread().getStackTrace()[1]);

							// At the top level an engine is added by import name only. Inside an
							// aggregate it is added with its specifier URL and import.
							if (cpmPanel.isTopAE()) {
								cpmPanel.addAE(imports.getName(), targetIndex);
							} else {
								cpmPanel.addCurrentAggregateAE(aeSpecifierFileUrl, imports, targetIndex);
							}
							targetIndex++;

							cpmPanel.getEditButtonsPanel().checkAndSetModified(true);
							// After each insertion the list is refreshed, so the next item goes
							// into the updated list.
							cpmPanel.refreshAEList(false);
							cpmPanel.dumpTopProcessorsList();
						} catch (InvalidXMLException e) {
							cpmPanel.displayError(e);
						} catch (ResourceConfigurationException e) {
							cpmPanel.displayError(e);
						} catch (CpeDescriptorException e) {
							cpmPanel.displayError(e);
						} catch (IOException e) {
							cpmPanel.displayError(e);
						} catch (ResourceInitializationException e) {
							cpmPanel.displayError(e);
						}
					}
				}
				
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (InvalidXMLException e) {
			// Failures while building the reader controller are shown and the import is
			// reported as failed.
			cpmPanel.displayError(e);
			return false;
		} catch (ResourceInitializationException e) {
			cpmPanel.displayError(e);
			return false;
		}
	}
}
