/*
 * REMPLACEMENT du programme hote TbiAdmin (qui ne fait pas partie de ce projet) : la cellule de
 * liste d'une evaluation, intitulee par sa date de debut, triable par date.
 */
package net.lornelia.TbiAdmin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiGeneral.ParametreDeTri;

public class ItemEvaluation extends ItemObjet {
	private static final long serialVersionUID = 1L;

	private Evaluation _evaluation;

	public ItemEvaluation(Evaluation evaluation) {
		super(1.0f);
		_evaluation = evaluation;
		_lIntitule.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(evaluation.getDateStart().getTime()));
	}

	public Evaluation getEvaluation() {
		return _evaluation;
	}

	public static Comparator<ItemEvaluation> getComparator(ArrayList<ParametreDeTri> parametres) {
		final Comparator<Evaluation> comparateur = Evaluation.getComparator(parametres);
		return new Comparator<ItemEvaluation>() {
			public int compare(ItemEvaluation i1, ItemEvaluation i2) {
				return comparateur.compare(i1._evaluation, i2._evaluation);
			}
		};
	}
}
