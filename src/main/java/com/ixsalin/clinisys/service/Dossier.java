/*
 * Mutable bean for a dossier entry, with display fields (titre, description, icon), identifying
 * fields (id, numDoss, codCli) and a refresh flag; toString prints the int fields always and each
 * string field only when it is non-null.
 */
package com.ixsalin.clinisys.service;

public class Dossier {
	
	/**
	 * Starts as the empty string, not null, so toString prints "titre=" until the field is set to
	 * null.
	 */
	private String titre = "";
	private String description;
	private int icon;
	private int id;
	private String numDoss;
	private String codCli;
	/**
	 * A boxed Boolean starting at false; after setRefreshed(null), getRefreshed returns null, and
	 * unboxing that in a condition throws a NullPointerException.
	 */
	private Boolean isRefreshed=false;

	public String getCodCli() {
		return codCli;
	}

	public String getDescription() {
		return description;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public Boolean getRefreshed() {
		return isRefreshed;
	}

	public String getTitre() {
		return titre;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public void setRefreshed(Boolean refreshed) {
		isRefreshed = refreshed;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}
	@Override
	public String toString() {
		// Example: id 3, titre "", icon 0 and every other string null give "Dossier [id=3, titre=,
		// icon=0, ]".
		StringBuilder builder = new StringBuilder();
		builder.append("Dossier [");
		builder.append("id=");
		builder.append(id);
		builder.append(", ");
		if (titre != null) {
			builder.append("titre=");
			builder.append(titre);
			builder.append(", ");
		}
		if (description != null) {
			builder.append("description=");
			builder.append(description);
			builder.append(", ");
		}
		builder.append("icon=");
		builder.append(icon);
		builder.append(", ");
		if (numDoss != null) {
			builder.append("numDoss=");
			builder.append(numDoss);
			builder.append(", ");
		}
		if (codCli != null) {
			builder.append("codCli=");
			builder.append(codCli);
		}
		builder.append("]");
		return builder.toString();
	}
}
