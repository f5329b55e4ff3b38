package net.lornelia.TbiGeneral;

/**
 * L'identite d'une application (nom, version, mois de conception).
 */
public abstract class ApplicationInfo {
	public abstract String getNom();

	public abstract String getVersion();

	public abstract String getMoisConception();
}
