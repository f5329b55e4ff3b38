/*
 * A top-level window that shows one text in a padded label. setText resizes the window to fit, and
 * showing it places it relative to its parent.
 */
package net.lornelia.TbiRituel;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class FenetreFlotante extends JFrame
{
   private static final long serialVersionUID = 1L;

   private JLabel _label;

   public FenetreFlotante()
   {
      super();
      _label = new JLabel();
      _label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      this.setLayout(new FlowLayout(FlowLayout.CENTER));
      this.add(_label);
   }

   
   public void setText(String texte)
   {
      _label.setText(texte);
      // pack resizes the frame to the label's new preferred size on every text change.
      pack();
   }
   
   
   @Override
   public void setVisible(boolean visible)
   {
      if (visible)
         centreFenetre();
      
      super.setVisible(visible);
   }
   
   
   private void centreFenetre()
   {
      this.setLocationRelativeTo(this.getParent());
   }
}
