package net.lornelia.TbiGeneral;

/**
 * Un critere de tri (Evaluation.DATE_ASC, Evaluation.DATE_DESC) et son libelle.
 */
public class ParametreDeTri {
	private int _critere;
	private String _libelle;

	public ParametreDeTri(int critere, String libelle) {
		_critere = critere;
		_libelle = libelle;
	}

	public int getCritere() {
		return _critere;
	}
}
