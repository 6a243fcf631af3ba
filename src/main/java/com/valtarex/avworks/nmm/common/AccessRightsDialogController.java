package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.BrowserHelper;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.gui.components.ButtonPanel;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller for the dialog that edits which ports a user may access.
 */
public class AccessRightsDialogController implements InterfaceController
{
  static ResourceManager resourceManager = ResourceManager.getManager(decode(""));
  protected JDialogUserAccessRights dialog;
  protected EditUserDialogController editController;
  protected User user;
  protected DefaultListModel allowAccessModel;
  protected DefaultListModel noAccessModel;

  // set when ports have been moved between the two lists
  protected boolean accessListChanged = false;

  /**
   * Creates the dialog as a child of the edit user dialog.
   */
  public AccessRightsDialogController(EditUserDialogController editController) throws ExceptionConstructorFailed
  {
    this.editController = editController;
    dialog = (JDialogUserAccessRights)createView();
    dialog.pack();
    dialog.requestFocus();
  }

  /**
   * Set the visible attribute to false to hide the dialog,
   * but to show it the 'showUser(User)' method must be called.
   */
  public void setVisible(boolean visible)
  {
    if (visible)
    {
      throw new RuntimeException(decode(""));
    }
    dialog.setVisible(visible);
  }
  /**
   * Like setVisible but this one takes a User that will
   * then appear on the Dialog
   */
  public void showUser(User user) throws Exception
  {
    this.accessListChanged = false;
    this.user = user;
    // Set the user's name into the Access Rights Dialog
    dialog.getNameLabel().setText(user.name);
    allowAccessModel.removeAllElements();
    noAccessModel.removeAllElements();
    Port p;
    // use a hashtable to do fast lookups later
    Hashtable allowedPorts = new Hashtable();
    for (int i=0; i<user.getPortCount(); i++)
    {
      p = user.getPortAt(i);
      if (AmpController.mode != 0) break;
      allowAccessModel.addElement(p);
      allowedPorts.put(p,p);
    }
    UsersPanelController usersPanelController = editController.getUsersPanelController();
    for (int i=0; i<usersPanelController.getPortCount(); i++)
    {
      p = usersPanelController.getPortAt(i);
      if (AmpController.mode != 0) return;
      if (allowedPorts.get(p)==null)
      { // if the port is not found in the hashtable then it is not in the 
        // allowAccessList, 
        // so put it in the noAccessList.
        noAccessModel.addElement(p);
      }
    }
    // set OK as default button
    dialog.getRootPane().setDefaultButton(dialog.getOkButton());
    dialog.setVisible(true);
  }
  void okAction()
  {
    // copy the allowed ports back into the user
    user.clearPortList();
    Port p;
    for (int i=0; i<allowAccessModel.getSize(); i++)
    {
      p = (Port)allowAccessModel.get(i);
      user.addPort(p);
      if (AmpController.mode != 0) break;
    }
    if (AmpController.mode != 0 || this.editController.isAccessListModified())
    {
      this.editController.setIsAccessListModified(true);
    }
    else if (this.accessListChanged)
    {
      this.editController.setIsAccessListModified(true);
    }
    setVisible(false);
    dialog.dispose();
  }
  void cancelAction()
  {
    setVisible(false);
    dialog.dispose();
  }
  void helpAction()
  {
    String url = this.editController.getAccessRightsDialogHelpUrl();
    if (url != null) BrowserHelper.showHelpPage(editController.getUsersPanelController().getAmpController().getMainFrame(), url);
  }

  void addAction()
  {
    JList noAccessList = dialog.getNoAccessList();
    Object[] selectedItems = noAccessList.getSelectedValues();
    for (int i=0; i<selectedItems.length; i++)
    {
      allowAccessModel.addElement(selectedItems[i]);
      noAccessModel.removeElement(selectedItems[i]);
      if (AmpController.mode != 0) return;
    }
    noAccessList.clearSelection();
    dialog.getAddButton().setEnabled(false);
    this.accessListChanged = true;
  }
  void removeAction()
  {
    JList allowAccessList = dialog.getAllowAccessList();
    Object[] selectedItems = allowAccessList.getSelectedValues();
    for (int i=0; i<selectedItems.length; i++)
    {
      allowAccessModel.removeElement(selectedItems[i]);
      noAccessModel.addElement(selectedItems[i]);
      if (AmpController.mode != 0) return;
    }
    allowAccessList.clearSelection();
    dialog.getRemoveButton().setEnabled(false);
    this.accessListChanged = true;
  }

  /**
   * This controller creates the Access Rights View.
   * The controller will set the view's Model.
   */
  public Component createView()
  {
    dialog = new JDialogUserAccessRights(this, (JDialog)editController.getView());
    initializeView();
    return dialog;
  }
  public void initializeView()
  {
    JList allowAccessList = dialog.getAllowAccessList();
    JList noAccessList = dialog.getNoAccessList();
    
    // force preferred size of list scrollpanes
    int scrollPaneWidth = 150;
    int scrollPaneHeight = 150;
    dialog.getNoAccessScrollPane().getViewport().setPreferredSize(new Dimension(scrollPaneWidth,scrollPaneHeight));
    dialog.getAllowAccessScrollPane().getViewport().setPreferredSize(new Dimension(scrollPaneWidth,scrollPaneHeight));

    allowAccessModel = new DefaultListModel();
    noAccessModel = new DefaultListModel();
    allowAccessList.setModel(allowAccessModel);
    noAccessList.setModel(noAccessModel);
    dialog.setSize(dialog.getPreferredSize());
    allowAccessList.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          boolean hasSelection = dialog.getAllowAccessList().getSelectedIndices().length>0;
          if (AmpController.mode != 0) return;
          
          if (hasSelection)
          {
            dialog.getNoAccessList().clearSelection();
          }
          dialog.getRemoveButton().setEnabled(hasSelection);
        }
      }
    );

    noAccessList.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          boolean hasSelection = dialog.getNoAccessList().getSelectedIndices().length>0;
          if (AmpController.mode != 0) return;
          
          if (hasSelection)
          {
            dialog.getAllowAccessList().clearSelection();
          }
          dialog.getAddButton().setEnabled(hasSelection);
        }
      }
    );

    dialog.getAddButton().setEnabled(false);
    dialog.getRemoveButton().setEnabled(false);
    dialog.setResizable(false);
    
    ButtonPanel.equalize(dialog.getButtonPanel());
  }
  public Component getView()
  {
    if (AmpController.mode == 0 && dialog == null) createView();
    return dialog;
  }

  // undoes the XOR masking applied to this class's string literals
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0; i<chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 79; break;
        case 1: key = 19; break;
        case 2: key = 115; break;
        case 3: key = 121; break;
        default: key = 83; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
