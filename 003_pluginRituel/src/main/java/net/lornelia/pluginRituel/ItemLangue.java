package net.lornelia.pluginRituel;

import net.lornelia.TbiGeneral.ItemObjet;

public class ItemLangue extends ItemObjet
{
    private static final long serialVersionUID = 1L;
    private String _langue;


    // - - - - - - - - - - - - - - - - - -
    // Constructeur
    // - - - - - - - - - - - - - - - - - -

    public ItemLangue(float hauteur, String rituel)
    {
        super(hauteur);
        _langue = rituel;
        // The displayed text is the same string getLangue returns.
        _lIntitule.setText(rituel);
    }

    public ItemLangue(String rituel)
    {
        // Without an explicit height, the item defaults to 1.0f.
        this(1.0f, rituel);
    }

    // - - - - - - - - - - - - - - - - - -
    // Accesseurs
    // - - - - - - - - - - - - - - - - - -

    public String getLangue()
    {
        return _langue;
    }
}
