/*
 * Holds one PDF entry: an integer id, a request number, the PDF content or reference as a string,
 * and a client code.
 */
package com.ixsalin.clinisys.service;

public class Pdf {
        /**
         * Defaults to 0 until setId is called.
         */
        private int id;
        private String numDemande;
        private String pdf;
        private String codCli;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Pdf{");
        builder.append("id=");
        builder.append(id);
        builder.append(", numDemande='");
        builder.append(numDemande);
        builder.append("', pdf='");
        builder.append(pdf);
        builder.append("', codCli='");
        builder.append(codCli);
        builder.append("'}");
        return builder.toString();
    }

    public int getId() {
        return id;
    }

        public String getNumDemande() {
            return numDemande;
        }

        public String getPdf() {
            return pdf;
        }

    public String getCodCli() {
        return codCli;
    }

        public void setId(int id) {
            this.id = id;
        }

        public void setNumDemande(String numDemande) {
            this.numDemande = numDemande;
        }

        public void setPdf(String pdf) {
            this.pdf = pdf;
        }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }
}
