/*
 * REMPLACEMENT du programme hote TbiAdmin, qui charge les plug-ins d'evaluations et ne fait pas
 * partie de ce projet. Il lit la meme liste des classes que TbiRituel, connait la racine des
 * evaluations, montre le plug-in dans sa fenetre, le fait tout cocher ou remettre a zero, et lui
 * demande le PDF. main() est l'exemple de la part de l'hote :
 *   java ... net.lornelia.TbiAdmin.TbiAdmin <id de la classe> <fichier pdf>
 * lance depuis le dossier de la suite (classes.xml, TbiRituel/, evaluations/).
 */
package net.lornelia.TbiAdmin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.lornelia.TbiGeneral.ApplicationInfo;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.TbiApp;

public class TbiAdmin extends TbiApp {
	private static final long serialVersionUID = 1L;

	public TbiAdmin() {
		super("TbiAdmin.log");
		_applicationInfo = new ApplicationInfo() {
			public String getNom() {
				return "TbiAdmin";
			}

			public String getVersion() {
				return "stand-in";
			}

			public String getMoisConception() {
				return "";
			}
		};
		setTitle("TbiAdmin (stand-in)");
	}

	/**
	 * La racine des evaluations ; chaque application a son dossier dessous.
	 */
	public String getCheminDesEvaluations() {
		return _repertoireEvaluations;
	}

	/**
	 * Affiche le plug-in dans la fenetre (a son premier appel) et le redessine.
	 */
	public void majPlugin(PluginEvaluations plugin) {
		if (plugin.getParent() == null) {
			_pMain.add(plugin, "plugin");
			setPanneau("plugin");
		}
		plugin.majPlugin();
	}

	/**
	 * Ecrit dans fichier le PDF des items coches du plug-in, s'il y a quelque chose a imprimer.
	 */
	public void ecritPDF(PluginEvaluations plugin, String fichier) throws Exception {
		if (!plugin.generationPDFPossible()) {
			message("PDF : rien n'est coché, pas de fichier", MESSAGE_AVERTISSEMENT, 3000);
			return;
		}
		ObjetPDF pdf = new ObjetPDF(fichier);
		plugin.genererPDF(pdf);
		pdf.document.close();
		message("PDF : " + fichier, MESSAGE_INFORMATION, 3000);
	}

	public static void main(final String[] args) throws Exception {
		final TbiAdmin admin = new TbiAdmin();
		admin.setClasse(admin.getClasseById(args[0]));
		final PluginEvaluations plugin = (PluginEvaluations) Class.forName("net.lornelia.pluginRituel.pluginEvaluations").getDeclaredConstructor().newInstance();
		plugin.init(admin, new Application(new File("TbiRituel")));
		JPanel commandes = new JPanel();
		JButton pdf = new JButton("PDF");
		pdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					admin.ecritPDF(plugin, args[1]);
				}
				catch (Exception ex) {
					admin.message(ex, MESSAGE_ERREUR);
				}
			}
		});
		commandes.add(pdf);
		final JCheckBox tout = new JCheckBox("Tout cocher");
		tout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plugin.setSelected(tout.isSelected());
			}
		});
		commandes.add(tout);
		JButton remiseAZero = new JButton("Remise à zéro");
		remiseAZero.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plugin.reset();
			}
		});
		commandes.add(remiseAZero);
		admin.getContentPane().add(commandes, BorderLayout.NORTH);
		admin.setVisible(true);
	}
}
