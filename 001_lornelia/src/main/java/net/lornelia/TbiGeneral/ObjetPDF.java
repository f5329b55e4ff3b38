/*
 * Creates an A4 iText document bound to a writer on the given file and opens it, so content can be
 * added at once; the caller must close the document to finish the file.
 */
package net.lornelia.TbiGeneral;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Un document PDF ouvert, ecrit dans un fichier ; document.close() le termine.
 */
public class ObjetPDF {
	public Document document;

	public ObjetPDF(String fichier) throws DocumentException, FileNotFoundException {
		document = new Document(PageSize.A4);
		PdfWriter.getInstance(document, new FileOutputStream(fichier));
		document.open();
	}
}
