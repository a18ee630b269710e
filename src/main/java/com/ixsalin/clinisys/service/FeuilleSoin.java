/*
 * Describes one care sheet by folder number, client code, date and nature, and turns it into image
 * paths and small HTML pages that show the sheet's picture at the screen's width. Every path is
 * built from numeroDossier, the date reformatted by getDateFeuilleToString and the nature
 * shortened by getNatureSingle. The server paths add a Feuille_tablette folder and a .png
 * extension, while the local path puts codCli in front and has no extension. The online builders
 * ask FileFunction whether the server image exists, otherwise fall back to the local file, and
 * from there to a bundled not-found image. Errors in the builders are logged through ErrorLogger
 * and give empty text.
 */
package com.ixsalin.clinisys.service;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.utils.FileFunction;

public class FeuilleSoin {
	private String id;
	private String dateFeuille;
	private String nature;
	private String numeroDossier;
	private String codCli;
	private String numeroFeuille;

	/**
	 * Needs no sheet data: the page always points at the bundled feuillesoin404.png asset, sized
	 * to the current display width in pixels.
	 */
	public static String getFeuilleNotFound(Activity mContext) {

		String feuillehtmlNotFound = "";

		Display display = mContext.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		int screenWidth = 0;
		display.getSize(size);
		screenWidth = size.x;

		feuillehtmlNotFound = "<html><head><meta name=\"viewport\" , minimum-scale=0.65\"/><style type=\"text/css\">"
				+ "html, body {margin: 0;padding: 0;} img {border: none;}" + "</style><head><body><table><tr><td align=\"center\">"
				+ "<img src=\"file:///android_asset/feuillesoin404.png\" width=\"" + screenWidth + "\" />"
				+ "</td></tr></table></body></html>";
		return feuillehtmlNotFound;
	}
	/**
	 * Takes the part of dateFeuille before T and reorders it from year-month-day to
	 * day_month_year, so a value shaped yyyy-mm-ddThh:mm becomes dd_mm_yyyy. A null dateFeuille is
	 * logged and gives empty text. A date without three dash-separated parts is also logged, but
	 * then the text before T comes back unchanged, because it was assigned before the failing
	 * index.
	 */
	public String getDateFeuilleToString() {
		String dateFeuilleString = "";
		try {
			dateFeuilleString = dateFeuille.split("T")[0];
			String[] parts = dateFeuilleString.split("-");
			dateFeuilleString = parts[2] + "_" + parts[1] + "_" + parts[0];
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return dateFeuilleString;
	}

	public String getFeuilleSoinHtmlEnLigne(String url, Activity mContext, String typeTerminal) {
		String feuilleSoinHtml = "";
		try {
			Display display = mContext.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			int screenWidth = 0;
			display.getSize(size);
			screenWidth = size.x;
			// The server image name has no codCli prefix, unlike the local path. The call to
			// getNatureSingle here also rewrites the nature field.
			String pathFile = url + typeTerminal + "/Feuille_tablette/" + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle() + ".png";
			if (FileFunction.fileExistsOnServer(pathFile)) {
				feuilleSoinHtml = "<html><head><meta name=\"viewport\", minimum-scale=0.65\"/><style type=\"text/css\">"
						+ "html, body {margin: 0;padding: 0;} img {border: none;}" + "</style><head><body><table><tr><td align=\"center\">" + "<img src=\"" + pathFile + "\" width=\""
						+ screenWidth + "\"/>" + "</td></tr></table></body></html>";
			} else {
				// Not on the server: fall back to the locally stored sheet
				feuilleSoinHtml = getFeuilleSoinHtmlHorsLigne(mContext);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinHtml;
	}
	public String getFeuilleSoinHtmlEnLigneNew(String url, Activity mContext) {
		String feuilleSoinHtml = "";
		try {

			Display display = mContext.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			int screenWidth = 0;
			display.getSize(size);
			screenWidth = size.x;
			// Differs from getFeuilleSoinHtmlEnLigne only in leaving out typeTerminal, so url is
			// joined directly to the Feuille_tablette folder.
			String pathFile = url + "/Feuille_tablette/" + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle() + ".png";
			if (FileFunction.fileExistsOnServer(pathFile)) {
				feuilleSoinHtml = "<html><head><meta name=\"viewport\", minimum-scale=0.65\"/><style type=\"text/css\">"
						+ "html, body {margin: 0;padding: 0;} img {border: none;}" + "</style><head><body><table><tr><td align=\"center\">" + "<img src=\"" + pathFile + "\" width=\""
						+ screenWidth + "\"/>" + "</td></tr></table></body></html>";
			} else {
				feuilleSoinHtml = getFeuilleSoinHtmlHorsLigne(mContext);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinHtml;

	}
	public String getFeuilleSoinHtmlHorsLigne(Activity mContext) {
		String feuilleSoinHtml = "";
		try {
			String pathFile = "";

			Display display = mContext.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			int screenWidth = 0;
			display.getSize(size);
			screenWidth = size.x;

			// The local name is codCli directly followed by numeroDossier, then the date and
			// nature, with no .png extension. getUrlFeuilleSoinLocal builds the same name, so the
			// two must change together.
			if (FileFunction.fileExists(Config.PATHFEUILLESOIN + codCli + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle())) {
				pathFile = "file://" + Config.PATHFEUILLESOIN + codCli + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle();
				feuilleSoinHtml = "<html><head><meta name=\"viewport\" , minimum-scale=0.65\"/><style type=\"text/css\">"
						+ "html, body {margin: 0;padding: 0;} img {border: none;}" + "</style><head><body><table><tr><td align=\"center\">" + "<img src=\"" + pathFile + "\" width=\""
						+ screenWidth + "\" />" + "</td></tr></table></body></html>";
			}
			else
			{
				// A missing local file still produces a page, showing the bundled not-found image,
				// as long as the display and date steps succeed.
				pathFile = "file:///android_asset/feuillesoin404.png";
				feuilleSoinHtml = "<html><head><meta name=\"viewport\" , minimum-scale=0.65\"/><style type=\"text/css\">"
						+ "html, body {margin: 0;padding: 0;} img {border: none;}" + "</style><head><body><table><tr><td align=\"center\">" + "<img src=\"" + pathFile + "\" width=\""
						+ screenWidth + "\" />" + "</td></tr></table></body></html>";
			}
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinHtml;
	}

	public String getUrlFeuilleSoinLocal() {
		String feuilleSoinLocal = "";
		try {
			feuilleSoinLocal = Config.PATHFEUILLESOIN + codCli + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle();
		
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinLocal;
	}
	/**
	 * Builds the same path that getFeuilleSoinHtmlEnLigneNew tests, while getUrlFeuilleSoinServer
	 * below builds the one that getFeuilleSoinHtmlEnLigne tests, with typeTerminal inserted.
	 */
	public String getUrlFeuilleSoinNew(String url) {
		String feuilleSoinServer = "";
		try {
			feuilleSoinServer = url + "/Feuille_tablette/" + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle() + ".png";
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinServer;
	}

	public String getUrlFeuilleSoinServer(String url, String typeTerminal) {
		String feuilleSoinServer = "";
		try {

			feuilleSoinServer = url + typeTerminal + "/Feuille_tablette/" + numeroDossier + "-" + getDateFeuilleToString() + "-" + getNatureSingle() + ".png";
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return feuilleSoinServer;
	}

	@Override
	public String toString() {
		return "FeuilleSoin{" + "id='" + id + '\'' + ", dateFeuille='" + dateFeuille + '\'' + ", nature='" + nature + '\'' + ", numeroDossier='" + numeroDossier + '\'' + ", codCli='" + codCli + '\''
				+ ", numeroFeuille='" + numeroFeuille + '\'' + '}';
	}

	public String getCodCli() {
		return codCli;
	}

	public String getDateFeuille() {
		return dateFeuille;
	}

	public String getId() {
		return id;
	}

	public String getNature() {

		return nature;
	}

	// Shortens the stored nature to its one-letter code
	public String getNatureSingle() {
		// The short code is written back into nature, so after any path or text builder has run,
		// getNature also returns S or R. A second call leaves S or R as they are, other values
		// pass through unchanged, and a null nature throws NullPointerException.
		if (nature.equals("Surv"))
			nature = "S";
		else if (nature.equals("Rea"))
			nature = "R";
		return nature;
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public String getNumeroFeuille() {
		return numeroFeuille;
	}

	/**
	 * Swaps underscores for slashes and appends the nature code, so dd_mm_yyyy with nature Rea
	 * gives dd/mm/yyyy-R. Nothing here is caught, so a null nature propagates to the caller,
	 * unlike in the HTML and URL builders.
	 */
	public String getTextDate() {
		String textDate = getDateFeuilleToString();
		textDate = textDate.replace("_", "/") + "-" + getNatureSingle();
		return textDate;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public void setDateFeuille(String dateFeuille) {
		this.dateFeuille = dateFeuille;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public void setNumeroFeuille(String numeroFeuille) {
		this.numeroFeuille = numeroFeuille;
	}
}
