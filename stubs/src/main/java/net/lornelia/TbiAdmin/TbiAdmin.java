/*
 * STAND-IN for the host program TbiAdmin, which loads the evaluation plug-ins and is not part of
 * this project. It reads the same class list as TbiRituel, knows the evaluations root, shows the
 * plug-in in its window and asks it for the PDF. main() is the example of the host's part:
 *   java ... net.lornelia.TbiAdmin.TbiAdmin <class id> <pdf file>
 * run from the suite folder (classes.xml, TbiRituel/, evaluations/).
 */
package net.lornelia.TbiAdmin;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;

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
	 * Ecrit dans fichier le PDF des items coches du plug-in.
	 */
	public void ecritPDF(PluginEvaluations plugin, String fichier) throws Exception {
		ObjetPDF pdf = new ObjetPDF(fichier);
		plugin.genererPDF(pdf);
		pdf.document.close();
		message("PDF : " + fichier, MESSAGE_INFORMATION, 3000);
	}

	public static void main(String[] args) throws Exception {
		final TbiAdmin admin = new TbiAdmin();
		admin.setClasse(admin.getClasseById(args[0]));
		final PluginEvaluations plugin = (PluginEvaluations) Class.forName("net.lornelia.pluginRituel.pluginEvaluations").getDeclaredConstructor().newInstance();
		plugin.init(admin, new Application(new File("TbiRituel")));
		JButton pdf = new JButton("PDF");
		pdf.addActionListener(e -> {
			try {
				admin.ecritPDF(plugin, args[1]);
			}
			catch (Exception ex) {
				admin.message(ex, MESSAGE_ERREUR);
			}
		});
		admin.getContentPane().add(pdf, BorderLayout.NORTH);
		admin.setVisible(true);
	}
}
