/*
 * Wraps a language string as a list item: the inherited _lIntitule shows the string given at
 * construction, and getLangue returns that same string.
 */
package net.lornelia.pluginRituel;

import net.lornelia.TbiGeneral.ItemObjet;

public class ItemLangue extends ItemObjet
{
    private static final long serialVersionUID = 1L;
    private String _langue;


    // - - - - - - - - - - - - - - - - - -
    // Constructeur
    // - - - - - - - - - - - - - - - - - -

    public ItemLangue(float hauteur, String langue)
    {
        super(hauteur);
        _langue = langue;
        _lIntitule.setText(langue);
    }

    public ItemLangue(String langue)
    {
        // Uses a default height of 1.0f.
        this(1.0f, langue);
    }

    // - - - - - - - - - - - - - - - - - -
    // Accesseurs
    // - - - - - - - - - - - - - - - - - -

    public String getLangue()
    {
        return _langue;
    }
}
