package net.lornelia.TbiGeneral;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Aide des tests : l'utilisateur devant l'ecran (souris par Robot, reponses aux boites de
 * dialogue) et la sortie du programme interceptee.
 */
public class Ecran {
	/** La reponse donnee aux boites de dialogue */
	public static volatile Object reponse = JOptionPane.YES_OPTION;
	/** Le dernier message affiche par une boite de dialogue */
	public static volatile String dernierMessage = "";
	/** Intercepte System.exit tant que vrai ; sortie recoit son code */
	public static volatile boolean interceptSortie = false;
	public static volatile Integer sortie = null;
	public static Robot robot;

	static {
		try {
			robot = new Robot();
			robot.setAutoDelay(20);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		Thread repondeur = new Thread(() -> {
			while (true) {
				SwingUtilities.invokeLater(Ecran::repond);
				try {
					Thread.sleep(200);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		});
		repondeur.setDaemon(true);
		repondeur.start();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int statut) {
				if (!interceptSortie) return;
				sortie = statut;
				throw new SecurityException("sortie " + statut);
			}
		});
	}

	private static void repond() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			JOptionPane pane = trouve(w, JOptionPane.class, p -> true);
			if (pane == null) continue;
			dernierMessage = String.valueOf(pane.getMessage());
			pane.setValue(reponse);
		}
	}

	/**
	 * Le premier composant du type qui remplit la condition, dans c et ses enfants.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T trouve(Component c, Class<T> type, Predicate<T> condition) {
		if (type.isInstance(c) && condition.test((T) c)) return (T) c;
		if (c instanceof Container)
			for (Component enfant : ((Container) c).getComponents()) {
				T t = trouve(enfant, type, condition);
				if (t != null) return t;
			}
		return null;
	}

	public static AbstractButton bouton(Component c, String texte) {
		return trouve(c, AbstractButton.class, b -> texte.equals(b.getText()));
	}

	@SuppressWarnings("unchecked")
	public static <T> T champ(Object o, String nom) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				return (T) f.get(o);
			}
			catch (NoSuchFieldException e) {
				continue;
			}
			catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("pas de champ " + nom);
	}

	public static void attend(String quoi, BooleanSupplier condition) {
		long fin = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) fail("attente trop longue : " + quoi);
			robot.delay(100);
		}
		calme();
	}

	/**
	 * Attend que les evenements en cours soient traites (Robot.waitForIdle attend le serveur X
	 * jusqu'a son delai quand il n'y a pas de gestionnaire de fenetres).
	 */
	public static void calme() {
		try {
			SwingUtilities.invokeAndWait(() -> {
			});
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		robot.delay(100);
	}

	public static Point centre(Component c) {
		Point p = c.getLocationOnScreen();
		return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
	}

	public static void clique(Point p) {
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		calme();
		robot.delay(150);
	}

	public static void clique(Component c) {
		clique(centre(c));
	}

	/**
	 * Prend l'element (un clic), le promene jusqu'au point, et le pose (un clic).
	 */
	public static void glisse(Component element, Point arrivee) {
		Point depart = centre(element);
		clique(depart);
		for (int i = 1; i <= 10; i++) {
			robot.mouseMove(depart.x + (arrivee.x - depart.x) * i / 10, depart.y + (arrivee.y - depart.y) * i / 10);
			robot.delay(30);
		}
		calme();
		robot.delay(150);
		clique(arrivee);
	}
}
