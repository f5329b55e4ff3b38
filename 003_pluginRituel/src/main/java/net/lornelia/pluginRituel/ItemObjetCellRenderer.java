/*
 * Draws each list cell with the list element itself, which must be an ItemObjet, after setting its
 * selection state, owning JList and height.
 */
package net.lornelia.pluginRituel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.lornelia.TbiGeneral.ItemObjet;

public class ItemObjetCellRenderer implements ListCellRenderer
{
    private static final long serialVersionUID = 1L;


    @Override
    public Component getListCellRendererComponent(JList jlstListe,
            Object objet,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // Any other element type throws ClassCastException.
        ItemObjet itemObjet = (ItemObjet) objet;

        // Initialisation du nouvel itemObjet à rendre
        itemObjet.selectionne(isSelected);

        // ... qui capte les propriétés de la liste
        itemObjet.setJList(jlstListe);
        // JList reports -1 here when no fixed cell height is set.
        itemObjet.setHauteur(jlstListe.getFixedCellHeight());

        return itemObjet;
    }
}
