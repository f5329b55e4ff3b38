/*
 * Wraps a ritual name as a list item: the inherited _lIntitule shows the name given at
 * construction, and getRituel returns that same string.
 */
package net.lornelia.pluginRituel;

import net.lornelia.TbiGeneral.ItemObjet;

public class ItemRituel extends ItemObjet
{
    private static final long serialVersionUID = 1L;
    private String _rituel;


    // - - - - - - - - - - - - - - - - - -
    // Constructeur
    // - - - - - - - - - - - - - - - - - -

    public ItemRituel(float hauteur, String rituel)
    {
        super(hauteur);
        _rituel = rituel;
        _lIntitule.setText(rituel);
    }

    public ItemRituel(String rituel)
    {
        // Uses a default height of 1.0f.
        this(1.0f, rituel);
    }

    // - - - - - - - - - - - - - - - - - -
    // Accesseurs
    // - - - - - - - - - - - - - - - - - -

    public String getRituel()
    {
        return _rituel;
    }
}
