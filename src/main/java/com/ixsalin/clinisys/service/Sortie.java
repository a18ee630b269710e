package com.ixsalin.clinisys.service;

/**
 * The output (sortie) a TraitementSurveillanceRegime may refer to. No screen sets one, so the
 * "sortie" child of a planning request is always sent empty.
 */
public class Sortie {
}
