/*
 * STAND-IN for the host program TbiAdmin (not part of this project): a list cell for one
 * evaluation, labelled with its start date, sortable by date.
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
		return (i1, i2) -> comparateur.compare(i1._evaluation, i2._evaluation);
	}
}
