package net.lornelia.TbiGeneral;

/**
 * Un critere de tri (Evaluation.DATE_ASC, Evaluation.DATE_DESC).
 */
public class ParametreDeTri {
	private int _critere;

	/**
	 * @param libelle le libelle du critere, pour l'affichage : il n'est pas garde ici
	 */
	public ParametreDeTri(int critere, String libelle) {
		_critere = critere;
	}

	public int getCritere() {
		return _critere;
	}
}
