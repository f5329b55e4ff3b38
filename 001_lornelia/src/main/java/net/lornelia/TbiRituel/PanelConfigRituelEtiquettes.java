/*
 * Builds a configuration panel of weather checkboxes in four groups: temperature, sky,
 * precipitation and wind. Each group has a parent box in a grey left column and its child boxes in
 * the matching row on the right. Every box gets two half-size icons from the same skin image: a
 * faint, darkened one for the unchecked state and a full-strength one for the checked state. The
 * panel listens to all of its own boxes, so a parent change is pushed down to its children and a
 * child change is pulled back up to its parent. Callers read and write single boxes by name
 * through isSelected and setSelected.
 */
package net.lornelia.TbiRituel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.RescaleOp;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.lornelia.TbiGeneral.TbiApp;

/**
 * Registers itself as the item listener of every checkbox it creates, through configureCB, so
 * every selection rule in this group of boxes is handled in itemStateChanged.
 */
public class PanelConfigRituelEtiquettes
extends JPanel
implements
	ItemListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the skin from which every icon resource is fetched by key.
	 */
	private TbiApp            _app;
	private PanelConfigRituel _config;
	/**
	 * Parent boxes: one per group, placed in the left column, and each mirrors whether any of its
	 * children is checked.
	 */
	private JCheckBox         _cbTemperature;
	private JCheckBox         _cbCiel;
	private JCheckBox         _cbPrecipitation;
	private JCheckBox         _cbVent;
	/**
	 * Temperature children, laid out left to right from hottest to coldest in the first row of the
	 * centre panel.
	 */
	private JCheckBox         _cbTTresChaud;
	private JCheckBox         _cbTChaud;
	private JCheckBox         _cbTTempere;
	private JCheckBox         _cbTFroid;
	private JCheckBox         _cbTTresFroid;
	/**
	 * Sky children; their row order in the constructor differs from this declaration order.
	 */
	private JCheckBox         _cbCCouvert;
	private JCheckBox         _cbCEnsoleille;
	private JCheckBox         _cbCEnsoleilleBlanc;
	private JCheckBox         _cbCOrage;
	private JCheckBox         _cbCBrouillard;
	/**
	 * Precipitation children, shown in the third row.
	 */
	private JCheckBox         _cbPSec;
	private JCheckBox         _cbPPluie;
	private JCheckBox         _cbPAverse;
	private JCheckBox         _cbPGrele;
	private JCheckBox         _cbPNeige;
	/**
	 * Wind children; this group has three boxes where the others have five.
	 */
	private JCheckBox         _cbVNul;
	private JCheckBox         _cbVFort;
	private JCheckBox         _cbVTempete;

	/**
	 * Creates the panel and all of its boxes in a fixed order: the temperature row, then sky,
	 * precipitation and wind. Each parent is added to the left column immediately before its own
	 * children's row, so the four left cells and the four centre rows line up by index.
	 */
	public PanelConfigRituelEtiquettes(TbiApp app,
		PanelConfigRituel rituel) {
		_config = rituel;
		_app = app;
		setLayout(new BorderLayout());
		// Left column with an opaque grey background and a 10-pixel margin; its 4x1 grid gives
		// each parent box one equal-height cell.
		JPanel panelGauche = new JPanel();
		panelGauche.setOpaque(true);
		panelGauche.setBackground(new Color(180, 180, 180));
		panelGauche.setLayout(new GridLayout(4, 1));
		panelGauche.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(panelGauche, BorderLayout.WEST);
		// Transparent centre area whose 4x1 grid holds one left-aligned FlowLayout row per group,
		// matching the left column cell for cell.
		JPanel panelCentre = new JPanel();
		panelCentre.setOpaque(false);
		panelCentre.setLayout(new GridLayout(4, 1));
		this.add(panelCentre, BorderLayout.CENTER);
		this.setOpaque(true);
		JPanel panelTemperature = new JPanel(new FlowLayout(
			FlowLayout.LEFT));
		panelTemperature.setOpaque(false);
		panelCentre.add(panelTemperature);
		// Scale applied to every icon. For example, a 64x48 skin image becomes a 32x24 icon in
		// both its unchecked and checked forms.
		float facteur = .5f;
		// Any failure, such as a missing skin resource, lands in the catch below. Construction
		// stops there, so boxes after the failing one are never created.
		try {
			// Préparation de la checkbox "Température"
			_cbTemperature = new JCheckBox(
				"Température",
				redimensionne(
					new ImageIcon(
						_app.getSkin().getRessource("imgTemperature"))
						.getImage(), facteur));
			// The checked icon is built from a second load of the same resource, at full opacity
			// and without darkening, so checking a box makes its picture stand out.
			_cbTemperature.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource(
					"imgTemperature")).getImage(), facteur));
			// Makes the box transparent over the grey or clear background and routes its changes
			// to itemStateChanged.
			configureCB(_cbTemperature);
			// This is the first cell of the left column, so the temperature parent sits level with
			// the temperature row.
			panelGauche.add(_cbTemperature);
			// Préparation de la checkbox "Très chaud"
			_cbTTresChaud = new JCheckBox(
				"Très Chaud",
				redimensionne(
					new ImageIcon(
						_app.getSkin().getRessource("imgTresChaud"))
						.getImage(), facteur));
			_cbTTresChaud.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgTresChaud"))
					.getImage(), facteur));
			configureCB(_cbTTresChaud);
			panelTemperature.add(_cbTTresChaud);
			// Préparation de la checkbox "Chaud"
			_cbTChaud = new JCheckBox("Chaud", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgChaud"))
					.getImage(), facteur));
			_cbTChaud.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgChaud"))
					.getImage(), facteur));
			configureCB(_cbTChaud);
			panelTemperature.add(_cbTChaud);
			// Préparation de la checkbox "Tempéré"
			_cbTTempere = new JCheckBox("Doux", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgTempere"))
					.getImage(), facteur));
			_cbTTempere.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgTempere"))
					.getImage(), facteur));
			configureCB(_cbTTempere);
			panelTemperature.add(_cbTTempere);
			// Préparation de la checkbox "Froid"
			_cbTFroid = new JCheckBox("Froid", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgFroid"))
					.getImage(), facteur));
			_cbTFroid.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgFroid"))
					.getImage(), facteur));
			configureCB(_cbTFroid);
			panelTemperature.add(_cbTFroid);
			// Préparation de la checkbox "Très froid"
			_cbTTresFroid = new JCheckBox(
				"Très Froid",
				redimensionne(
					new ImageIcon(
						_app.getSkin().getRessource("imgTresFroid"))
						.getImage(), facteur));
			_cbTTresFroid.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgTresFroid"))
					.getImage(), facteur));
			configureCB(_cbTTresFroid);
			panelTemperature.add(_cbTTresFroid);
			// Second centre row. Its parent goes into the second left cell further down.
			JPanel panelCiel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
			panelCiel.setOpaque(false);
			panelCentre.add(panelCiel);
			// Préparation de la checkbox "Ciel"
			_cbCiel = new JCheckBox("Ciel", redimensionne(new ImageIcon(
				_app.getSkin().getRessource("imgCiel")).getImage(),
				facteur));
			_cbCiel.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgCiel"))
					.getImage(), facteur));
			configureCB(_cbCiel);
			// Added to the left column only after the temperature parent, which keeps it in the
			// second cell.
			panelGauche.add(_cbCiel);
			// Préparation de la checkbox "Orage"
			_cbCOrage = new JCheckBox("Orageux", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgOrage"))
					.getImage(), facteur));
			_cbCOrage.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgOrage"))
					.getImage(), facteur));
			configureCB(_cbCOrage);
			panelCiel.add(_cbCOrage);
			// Préparation de la checkbox "Couvert"
			_cbCCouvert = new JCheckBox("Couvert", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgCouvert"))
					.getImage(), facteur));
			_cbCCouvert.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgCouvert"))
					.getImage(), facteur));
			configureCB(_cbCCouvert);
			panelCiel.add(_cbCCouvert);
			// Préparation de la checkbox "Ensoleillé blanc"
			_cbCEnsoleilleBlanc = new JCheckBox("Nuages blancs",
				redimensionne(new ImageIcon(
					_app.getSkin().getRessource(
						"imgEnsoleilleBlanc")).getImage(), facteur));
			_cbCEnsoleilleBlanc.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource(
					"imgEnsoleilleBlanc")).getImage(), facteur));
			configureCB(_cbCEnsoleilleBlanc);
			panelCiel.add(_cbCEnsoleilleBlanc);
			// Préparation de la checkbox "Brouillard"
			_cbCBrouillard = new JCheckBox("Brouillard", redimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgBrouillard"))
					.getImage(), facteur));
			_cbCBrouillard.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgBrouillard"))
					.getImage(), facteur));
			configureCB(_cbCBrouillard);
			panelCiel.add(_cbCBrouillard);
			// Préparation de la checkbox "Ensoleillé"
			_cbCEnsoleille = new JCheckBox("Ensoleillé", redimensionne(
				new ImageIcon(_app.getSkin().getRessource(
					"imgEnsoleille")).getImage(), facteur));
			_cbCEnsoleille.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource(
					"imgEnsoleille")).getImage(), facteur));
			configureCB(_cbCEnsoleille);
			panelCiel.add(_cbCEnsoleille);
			// Third centre row, for precipitation boxes.
			JPanel panelPrecipitation = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
			panelPrecipitation.setOpaque(false);
			panelCentre.add(panelPrecipitation);
			// Préparation de la checkbox "Précipitation"
			_cbPrecipitation = new JCheckBox("Précipitation",
				redimensionne(new ImageIcon(
					_app.getSkin().getRessource(
						"imgPrecipitation")).getImage(), facteur));
			_cbPrecipitation.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource(
					"imgPrecipitation")).getImage(), facteur));
			configureCB(_cbPrecipitation);
			panelGauche.add(_cbPrecipitation);
			// Préparation de la checkbox "Pas de pluie"
			_cbPSec = new JCheckBox("Pas de pluie", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgSec"))
					.getImage(), facteur));
			_cbPSec.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgSec"))
					.getImage(), facteur));
			configureCB(_cbPSec);
			panelPrecipitation.add(_cbPSec);
			// Préparation de la checkbox "Pluie"
			_cbPPluie = new JCheckBox("Pluie", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgPluie"))
					.getImage(), facteur));
			_cbPPluie.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgPluie"))
					.getImage(), facteur));
			configureCB(_cbPPluie);
			panelPrecipitation.add(_cbPPluie);
			// Préparation de la checkbox "Averse"
			_cbPAverse = new JCheckBox("Averses", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgAverse"))
					.getImage(), facteur));
			_cbPAverse.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgAverse"))
					.getImage(), facteur));
			configureCB(_cbPAverse);
			panelPrecipitation.add(_cbPAverse);
			// Préparation de la checkbox "Grêle"
			_cbPGrele = new JCheckBox("Grêle", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgGrele"))
					.getImage(), facteur));
			_cbPGrele.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgGrele"))
					.getImage(), facteur));
			configureCB(_cbPGrele);
			panelPrecipitation.add(_cbPGrele);
			// Préparation de la checkbox "Neige"
			_cbPNeige = new JCheckBox("Neige", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgNeige"))
					.getImage(), facteur));
			_cbPNeige.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgNeige"))
					.getImage(), facteur));
			configureCB(_cbPNeige);
			panelPrecipitation.add(_cbPNeige);
			// Fourth and last centre row, for wind boxes.
			JPanel panelVent = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
			panelVent.setOpaque(false);
			panelCentre.add(panelVent);
			// Préparation de la checkbox "Vent"
			_cbVent = new JCheckBox("Vent", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgVent"))
					.getImage(), facteur));
			_cbVent.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgVent"))
					.getImage(), facteur));
			configureCB(_cbVent);
			panelGauche.add(_cbVent);
			// Préparation de la checkbox "Nul"
			_cbVNul = new JCheckBox("Pas de vent", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgNul"))
					.getImage(), facteur));
			_cbVNul.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgNul"))
					.getImage(), facteur));
			configureCB(_cbVNul);
			panelVent.add(_cbVNul);
			// Préparation de la checkbox "Fort"
			_cbVFort = new JCheckBox("Vent", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgFort"))
					.getImage(), facteur));
			_cbVFort.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgFort"))
					.getImage(), facteur));
			configureCB(_cbVFort);
			panelVent.add(_cbVFort);
			// Préparation de la checkbox "Tempête"
			_cbVTempete = new JCheckBox("Tempête", redimensionne(
				new ImageIcon(_app.getSkin().getRessource("imgTempete"))
					.getImage(), facteur));
			_cbVTempete.setSelectedIcon(selectionneEtRedimensionne(
				new ImageIcon(
					_app.getSkin().getRessource("imgTempete"))
					.getImage(), facteur));
			configureCB(_cbVTempete);
			panelVent.add(_cbVTempete);
		} catch (Exception e) {
			// Reports the exception text as an error message through the application and prints
			// the stack trace. The panel is still returned, with whatever boxes were built before
			// the failure.
			TbiApp.messageStatique(e.toString(),
				TbiApp.MESSAGE_ERREUR);
			e.printStackTrace();
		}
	}

	/**
	 * Applies the setup shared by every box. All of the panel's selection handling depends on this
	 * listener being attached.
	 */
	private void configureCB(JCheckBox box) {
		box.setOpaque(false);
		box.addItemListener(this);
	}

	/**
	 * Returns the unchecked-state icon: the image scaled by echelle, drawn at 10% opacity onto a
	 * transparent ARGB buffer, then darkened in place by RescaleOp.
	 */
	private ImageIcon redimensionne(Image image, double echelle) {
		// Sizes are truncated to int. With echelle 0.5, a 65-pixel width gives 32. ImageIcon has
		// already waited for the image to load, so the sizes read here are real values.
		int largeur = (int) (echelle * image.getWidth(null));
		int hauteur = (int) (echelle * image.getHeight(null));
		int type = BufferedImage.TYPE_INT_ARGB;
		// With a single factor and offset, RescaleOp scales only the colour bands and leaves alpha
		// alone. For example, a red value of 200 becomes 200 * 0.7 + 0.7 = 140.7, stored as 140.
		// The offset of 0.7 on the 0–255 scale barely moves any value.
		BufferedImageOp filtre =
			new RescaleOp(.7f, .7f, null);
		// TYPE_INT_ARGB starts fully transparent, so pixels the image does not cover stay
		// invisible behind the box.
		BufferedImage imageTampon =
			new BufferedImage(
				largeur,
				hauteur,
				type);
		Graphics2D graphique = imageTampon.createGraphics();
		graphique
			.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphique.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
		graphique.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		graphique.setRenderingHint(
			RenderingHints.KEY_ALPHA_INTERPOLATION,
			RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		graphique.setRenderingHint(
			RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		graphique.setRenderingHint(
			RenderingHints.KEY_STROKE_CONTROL,
			RenderingHints.VALUE_STROKE_PURE);
		graphique.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// SRC_OVER at 0.1 over a transparent buffer leaves each pixel with a tenth of its source
		// alpha. An opaque source pixel ends up with alpha of about 25 out of 255, which makes the
		// unchecked icon faint.
		graphique.setComposite(
			AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER,
				0.1f));
		// Scaling happens in this draw, by stretching the source to largeur x hauteur, using the
		// bilinear interpolation hint set above.
		graphique.drawImage(image, 0, 0, largeur,
			hauteur, null);
		graphique.dispose();
		// The filter writes its result back into the same buffer, which RescaleOp supports, so no
		// second image is allocated.
		return new ImageIcon(filtre.filter(imageTampon,
			imageTampon));
	}

	/**
	 * Returns the checked-state icon: the same scaling as redimensionne but at full opacity and
	 * without darkening. This panel is passed as the image observer here, where redimensionne
	 * passes null.
	 */
	private ImageIcon selectionneEtRedimensionne(Image image, double echelle) {
		int largeur = (int) (echelle * image.getWidth(this));
		int hauteur = (int) (echelle * image.getHeight(this));
		// TYPE_INT_RGB has no alpha channel. Any transparent parts of the source show the buffer's
		// initial black instead of the background.
		int type = BufferedImage.TYPE_INT_RGB;
		BufferedImage imageTampon =
			new BufferedImage(
				largeur,
				hauteur,
				type);
		Graphics2D graphique = imageTampon.createGraphics();
		graphique
			.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphique.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
		graphique.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		graphique.setRenderingHint(
			RenderingHints.KEY_ALPHA_INTERPOLATION,
			RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		graphique.setRenderingHint(
			RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		graphique.setRenderingHint(
			RenderingHints.KEY_STROKE_CONTROL,
			RenderingHints.VALUE_STROKE_PURE);
		graphique.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphique.drawImage(image, 0, 0, largeur,
			hauteur, this);
		graphique.dispose();
		// Wraps the buffer directly; no filter pass follows.
		return new ImageIcon(imageTampon);
	}

	/**
	 * Keeps each parent and its children consistent; the four group blocks share the same pattern.
	 * A parent's new state is copied to all of its children. A child's change rechecks its parent:
	 * silently when any child is checked, and through a normal setSelected(false) when none are
	 * checked.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		JCheckBox source = (JCheckBox) event.getSource();
		// Uses the event's state change, not the box's current state, so the children follow the
		// direction the user clicked. Each child setSelected that changes state fires its own
		// event back into this method.
		if (source == _cbTemperature) {
			_cbTTresChaud.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbTChaud.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbTTempere
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbTFroid.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbTTresFroid
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
		}
		// Runs both for user clicks on a child and for the nested events fired by the parent block
		// above. Example: unchecking Température while all five children are checked. The first
		// four nested events still find a checked sibling and set the parent back to true
		// silently. The fifth finds none and unchecks the parent, which fires a DESELECTED event
		// that sets the already-unchecked children to false again.
		if (source == _cbTTresChaud || source == _cbTChaud || source == _cbTTempere
			|| source == _cbTFroid || source == _cbTTresFroid) {
			if (_cbTTresChaud.isSelected() || _cbTChaud.isSelected() || _cbTTempere.isSelected()
				|| _cbTFroid.isSelected() || _cbTTresFroid.isSelected()) {
				// Coche la case parente sans propager la sélection aux autres cases
				_cbTemperature.removeItemListener(this);
				_cbTemperature.setSelected(true);
				_cbTemperature.addItemListener(this);
			}
			// Here the parent's listener stays attached. Unchecking it triggers the parent branch
			// with DESELECTED, which only sets children that are already unchecked, so no further
			// events follow.
			if (!_cbTTresChaud.isSelected() && !_cbTChaud.isSelected() && !_cbTTempere.isSelected()
				&& !_cbTFroid.isSelected() && !_cbTTresFroid.isSelected()) {
				_cbTemperature.setSelected(false);
			}
		}
		// Same push-down rule as temperature, applied to the five sky children.
		if (source == _cbCiel) {
			_cbCOrage.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbCCouvert.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbCEnsoleilleBlanc
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbCBrouillard
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbCEnsoleille
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
		}
		// Same pull-up rule: any checked sky child keeps Ciel checked without cascading, and none
		// checked clears it.
		if (source == _cbCOrage || source == _cbCCouvert || source == _cbCEnsoleilleBlanc
			|| source == _cbCBrouillard || source == _cbCEnsoleille) {
			if (_cbCOrage.isSelected() || _cbCCouvert.isSelected() || _cbCEnsoleilleBlanc.isSelected()
				|| _cbCBrouillard.isSelected() || _cbCEnsoleille.isSelected()) {
				_cbCiel.removeItemListener(this);
				_cbCiel.setSelected(true);
				_cbCiel.addItemListener(this);
			}
			if (!_cbCOrage.isSelected() && !_cbCCouvert.isSelected() && !_cbCEnsoleilleBlanc.isSelected()
				&& !_cbCBrouillard.isSelected() && !_cbCEnsoleille.isSelected()) {
				_cbCiel.setSelected(false);
			}
		}
		// Same push-down rule for the five precipitation children.
		if (source == _cbPrecipitation) {
			_cbPSec.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbPPluie.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbPAverse.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbPGrele.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbPNeige.setSelected(event.getStateChange() == ItemEvent.SELECTED);
		}
		// Same pull-up rule for precipitation, based on all five children.
		if (source == _cbPSec || source == _cbPPluie || source == _cbPAverse
			|| source == _cbPGrele || source == _cbPNeige) {
			if (_cbPSec.isSelected() || _cbPPluie.isSelected() || _cbPAverse.isSelected() || _cbPGrele.isSelected()
				|| _cbPNeige.isSelected()) {
				_cbPrecipitation.removeItemListener(this);
				_cbPrecipitation.setSelected(true);
				_cbPrecipitation.addItemListener(this);
			}
			if (!_cbPSec.isSelected() && !_cbPPluie.isSelected() && !_cbPAverse.isSelected() && !_cbPGrele.isSelected()
				&& !_cbPNeige.isSelected()) {
				_cbPrecipitation.setSelected(false);
			}
		}
		// Wind has only three children to propagate to.
		if (source == _cbVent) {
			_cbVNul.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbVFort.setSelected(event.getStateChange() == ItemEvent.SELECTED);
			_cbVTempete
				.setSelected(event.getStateChange() == ItemEvent.SELECTED);
		}
		// Pull-up for wind, based on the three wind children.
		if (source == _cbVNul || source == _cbVFort || source == _cbVTempete) {
			if (_cbVNul.isSelected() || _cbVFort.isSelected() || _cbVTempete.isSelected()) {
				_cbVent.removeItemListener(this);
				_cbVent.setSelected(true);
				_cbVent.addItemListener(this);
			}
			if (!_cbVNul.isSelected() && !_cbVFort.isSelected() && !_cbVTempete.isSelected()) {
				_cbVent.setSelected(false);
			}
		}
	}

	/**
	 * Maps a name to one box's checked state. Parents match fixed label strings and children match
	 * TbiRituel name constants. A name that matches nothing returns false, and nom must be
	 * non-null because equals is called on it.
	 */
	public boolean isSelected(String nom) {
		// Parent literals are tested first, so a name equal to both a parent label and a child
		// constant returns the parent's state.
		if (nom.equals("Température")) {
			return _cbTemperature.isSelected();
		}
		if (nom.equals("Ciel")) {
			return _cbCiel.isSelected();
		}
		if (nom.equals("Précipitation")) {
			return _cbPrecipitation.isSelected();
		}
		if (nom.equals("Vent")) {
			return _cbVent.isSelected();
		}
		// Child names come from TbiRituel constants, so the same keys are shared with code outside
		// this panel.
		if (nom.equals(TbiRituel._V_TTresChaud)) {
			return _cbTTresChaud.isSelected();
		}
		if (nom.equals(TbiRituel._V_TChaud)) {
			return _cbTChaud.isSelected();
		}
		if (nom.equals(TbiRituel._V_TTempere)) {
			return _cbTTempere.isSelected();
		}
		if (nom.equals(TbiRituel._V_TFroid)) {
			return _cbTFroid.isSelected();
		}
		if (nom.equals(TbiRituel._V_TTresFroid)) {
			return _cbTTresFroid.isSelected();
		}
		if (nom.equals(TbiRituel._V_CCouvert)) {
			return _cbCCouvert.isSelected();
		}
		if (nom.equals(TbiRituel._V_CEnsoleille)) {
			return _cbCEnsoleille.isSelected();
		}
		if (nom.equals(TbiRituel._V_CEnsoleilleBlanc)) {
			return _cbCEnsoleilleBlanc.isSelected();
		}
		if (nom.equals(TbiRituel._V_COrage)) {
			return _cbCOrage.isSelected();
		}
		if (nom.equals(TbiRituel._V_CBrouillard)) {
			return _cbCBrouillard.isSelected();
		}
		if (nom.equals(TbiRituel._V_PSec)) {
			return _cbPSec.isSelected();
		}
		if (nom.equals(TbiRituel._V_PPluie)) {
			return _cbPPluie.isSelected();
		}
		if (nom.equals(TbiRituel._V_PAverse)) {
			return _cbPAverse.isSelected();
		}
		if (nom.equals(TbiRituel._V_PGrele)) {
			return _cbPGrele.isSelected();
		}
		if (nom.equals(TbiRituel._V_PNeige)) {
			return _cbPNeige.isSelected();
		}
		if (nom.equals(TbiRituel._V_VNul)) {
			return _cbVNul.isSelected();
		}
		if (nom.equals(TbiRituel._V_VFort)) {
			return _cbVFort.isSelected();
		}
		if (nom.equals(TbiRituel._V_VTempete)) {
			return _cbVTempete.isSelected();
		}
		// Unknown name: reported as unchecked instead of raising an error.
		return false;
	}

	/**
	 * Checks or unchecks one child box by its TbiRituel name. Parent names are not handled here,
	 * so passing one has no effect. A change fires itemStateChanged, which updates that child's
	 * parent. A name that matches no constant is ignored.
	 */
	public void setSelected(String nom, boolean selected) {
		// Each test is independent rather than else-if, so every constant is compared even after a
		// match.
		if (nom.equals(TbiRituel._V_TTresChaud)) {
			_cbTTresChaud.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_TChaud)) {
			_cbTChaud.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_TTempere)) {
			_cbTTempere.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_TFroid)) {
			_cbTFroid.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_TTresFroid)) {
			_cbTTresFroid.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_COrage)) {
			_cbCOrage.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_CCouvert)) {
			_cbCCouvert.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_CEnsoleilleBlanc)) {
			_cbCEnsoleilleBlanc.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_CBrouillard)) {
			_cbCBrouillard.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_CEnsoleille)) {
			_cbCEnsoleille.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_PSec)) {
			_cbPSec.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_PPluie)) {
			_cbPPluie.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_PAverse)) {
			_cbPAverse.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_PGrele)) {
			_cbPGrele.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_PNeige)) {
			_cbPNeige.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_VNul)) {
			_cbVNul.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_VFort)) {
			_cbVFort.setSelected(selected);
		}
		if (nom.equals(TbiRituel._V_VTempete)) {
			_cbVTempete.setSelected(selected);
		}
	}
}
