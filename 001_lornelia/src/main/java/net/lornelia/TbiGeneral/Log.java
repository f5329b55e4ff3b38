/*
 * Logs an exception twice: its stack trace on standard error, then a timestamped line and the
 * trace appended to _fichier, which TbiApp sets at startup. Log write failures are only printed.
 */
package net.lornelia.TbiGeneral;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Journal des erreurs, ajoute au fichier de log de l'application.
 */
public class Log {
	static String _fichier = "TbiGeneral.log";

	public static void logStatic(Exception e) {
		e.printStackTrace();
		try {
			PrintWriter journal = new PrintWriter(new FileWriter(_fichier, true));
			try {
				journal.println(new Date() + " : " + e);
				e.printStackTrace(journal);
			}
			finally {
				journal.close();
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
