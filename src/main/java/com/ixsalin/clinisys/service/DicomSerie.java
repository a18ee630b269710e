/*
 * Holds the four strings of one series, set through the four-argument constructor or the setters
 * and read back through the getters.
 */
package com.ixsalin.clinisys.service;

public class DicomSerie {
    public void setSeriesStatu(String seriesStatu) {
    }
    private String SeriesInst, SeriesDate, SeriesNumDoss, SeriesStatu;
    /**
     * Each argument is routed through its setter, so whatever a setter does also applies at
     * construction.
     */
    public DicomSerie(String SeriesInst, String SeriesDate, String SeriesStatu, String SeriesNumDoss ) {
        setSeriesInst(SeriesInst);
        setSeriesDate(SeriesDate);
        setSeriesStatu(SeriesStatu);
        setSeriesNumDoss(SeriesNumDoss);
    }

    /**
     * Leaves all four fields null.
     */
    public DicomSerie() {
    }

    public String getSeriesDate() {
        return SeriesDate;
    }

    public String getSeriesInst() {
        return SeriesInst;
    }

    public String getSeriesNumDoss() {
        return SeriesNumDoss;
    }

    public String getSeriesStatu() {
        return SeriesStatu;
    }

    public void setSeriesDate(String seriesDate) {
        SeriesDate = seriesDate;
    }

    public void setSeriesInst(String seriesInst) {
        SeriesInst = seriesInst;
    }

    public void setSeriesNumDoss(String seriesNumDoss) {
        SeriesNumDoss = seriesNumDoss;
    }


}
