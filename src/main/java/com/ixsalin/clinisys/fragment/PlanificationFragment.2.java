package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Screen switching for the planning view. Every widget is a static field, so each show method acts
 * on whichever views were last assigned. A show method throws NullPointerException if any field it
 * touches is still null.
 */
public class PlanificationFragment extends Fragment{
	ArrayList<VListTraitement> list;
	/**
	 * These fields are shared by every instance of the fragment. Assigning them from one instance
	 * changes what all show methods act on.
	 */
	public static LinearLayout container1,container2,container3,container4,container5,container6,container7;
	public static LinearLayout container8,containerAerosol,containerAddAerosol,containerTrait,containerPousse,containerSang,containerReg;
	public static AutoCompleteTextView spnUnite;
	public static Spinner spnUnitePousse,spnVoiePousse;
	public static ImageView imgReg,imgSang,imgCommande, imgCommandeTrait,imgCommandePousse,imgListCmdEntree,imgListCmdSortie,imgListCmdSurv,imgListCmdTrait,imgListCmdReg;
	public static ImageView imgListCmdAerosol,imgListPousse,imgListSang,imgCommandeAddAerosol;
	public static LinearLayout LinearLayoutVoie,linearLayoutPendant,Linlay_food,Lmedecin,LDate,LDatePousse,LinearLayoutVoiePousse,linearLayoutPendantPousse,Linlay_foodPousse,LmedecinPousse;
	static Button btnValiderPousse,btnValiderTrait,btnValiderReg;
	/**
	 * Visibility is switched by swapping these two LayoutParams objects rather than by
	 * setVisibility. Both must be assigned before any show method runs.
	 */
	public static LinearLayout.LayoutParams layoutParamsShow,layoutParamsHide;
	public static ExpandableLayout expandableCommande,expandableCommandeTrait,expandableCommandePousse,expandableCommandeAddAerosol,expandableListeEntree,expandableListeSortie,expandableListePousse,expandableListeTrait,expandableListeSurv,expandableListeSang,expandableListeReg,expandableListeAerosol,expandableRegime,expandableSang;

	
	//search voie administration by code
	public static int shearchVoiePosition(ArrayList<VoieAdministration> list, String recherche) {
		// Returns the index of the first route whose code equals recherche once both are trimmed,
		// ignoring case. " iv" matches "IV", so with codes ["PO", "IV", "iv"] the result is 1. An
		// empty list or no match gives -1.
		int x = -1;
		try {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCodeVoie().trim().equalsIgnoreCase(recherche.trim())) {
					return (i);
				} 
			}
		} catch (Exception e) {
			// A null list, a null recherche or a null code ends the search here. The exception is
			// logged and not rethrown, so the caller gets -1, the same value as "not found".
			ErrorLogger.logError(e);
		}
		return x;
	}
	//afficher l'ajout d'aerosol
	public static void showAddAerosol() {
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsShow);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Same sub-row layout as showPousse: LDatePousse is hidden and the other four pousse rows
		// are shown.
		Linlay_foodPousse.setLayoutParams(layoutParamsShow);
		LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
		LmedecinPousse.setLayoutParams(layoutParamsShow);
		LDatePousse.setLayoutParams(layoutParamsHide);
			
		
		//masquer les expandables
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		expandableCommandeTrait.b(false);
		expandableCommandePousse.b(false);
		// expandableCommandeAddAerosol is the only section given b(true). Its arrow below is set
		// to arrowdown to match.
		expandableCommandeAddAerosol.b(true);
		expandableSang.b(false);
		expandableRegime.b(false);
		//reset
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgCommandeAddAerosol.setImageResource(R.drawable.arrowdown);
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// Both pousse spinners are enabled each time this view is shown. showModifPousse leaves
		// their enabled state as it is.
		spnUnitePousse.setEnabled(true);
		spnVoiePousse.setEnabled(true);
        
	}//showAddAerosol
	//afficher les listes des traitements
	public static void showListe() {
		//afficher les containers
		container2.setLayoutParams(layoutParamsShow);
		container3.setLayoutParams(layoutParamsShow);
		container4.setLayoutParams(layoutParamsShow);
		container5.setLayoutParams(layoutParamsShow);
		container8.setLayoutParams(layoutParamsShow);
		container6.setLayoutParams(layoutParamsShow);
		container7.setLayoutParams(layoutParamsShow);
		containerAerosol.setLayoutParams(layoutParamsShow);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		container1.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		//afficher les expandables 
		expandableListeEntree.b(true);
		expandableListeSortie.b(true);
		expandableListeSurv.b(true);
		expandableListeTrait.b(true);
		expandableListePousse.b(true);
		expandableListeSang.b(true);
		expandableListeReg.b(true);
		expandableListeAerosol.b(true);
		expandableCommande.b(false);
		expandableCommandeTrait.b(false);
		expandableSang.b(false);
		expandableRegime.b(false);
		imgReg.setImageResource(R.drawable.arrowdown);
		imgSang.setImageResource(R.drawable.arrowdown);
		imgCommande.setImageResource(R.drawable.arrowdown);
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgListCmdEntree.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdSortie.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdSurv.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdTrait.setImageResource(R.drawable.arrowdownwhite);
		imgListPousse.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdReg.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdAerosol.setImageResource(R.drawable.arrowdownwhite);
		imgListSang.setImageResource(R.drawable.arrowdownwhite);
		
	}//showListe
	
	//show modification in pousse container
	public static void showModifPousse() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsShow);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Opposite of showPousse for these rows: only LDatePousse is shown. LinearLayoutVoiePousse
		// is not set here, so it keeps the layout the previous view gave it.
		Linlay_foodPousse.setLayoutParams(layoutParamsHide);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsHide);
		LmedecinPousse.setLayoutParams(layoutParamsHide);
		LDatePousse.setLayoutParams(layoutParamsShow);
		
		//masquer les expandables
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		// expandableCommandePousse is the only section given b(true) in this view.
		expandableCommandePousse.b(true);
		expandableCommandeTrait.b(false);
		expandableSang.b(false);
		
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// The modify view makes btnValiderPousse visible. showPousse does not set its visibility.
		btnValiderPousse.setVisibility(View.VISIBLE);
        
	}//showModifPousse
	//show modification in traitement container and Posology
	public static void showModifPrescriptionPosologie() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsShow);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Among the treatment sub-rows only LDate is shown. LinearLayoutVoie is not set here, so
		// it keeps the layout from the previous view.
		Linlay_food.setLayoutParams(layoutParamsHide);
		linearLayoutPendant.setLayoutParams(layoutParamsHide);
		Lmedecin.setLayoutParams(layoutParamsHide);
		LDate.setLayoutParams(layoutParamsShow);
		
		
		
		//masquer les expandables
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		expandableCommandePousse.b(false);
		expandableCommandeTrait.b(true);
		// Unlike showPrescriptionPosologie, expandableSang also gets b(true) here, alongside
		// expandableCommandeTrait.
		expandableSang.b(true);
		
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		
		// The modify view makes btnValiderTrait visible. showPrescriptionPosologie does not set
		// its visibility.
		btnValiderTrait.setVisibility(View.VISIBLE);
		
	}//TraitementPosology
	//afficher le container pousse
	public static void showPousse() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsShow);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		Linlay_foodPousse.setLayoutParams(layoutParamsShow);
		LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
		LmedecinPousse.setLayoutParams(layoutParamsShow);
		LDatePousse.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		expandableCommandeTrait.b(false);
		expandableCommandePousse.b(true);
		expandableSang.b(false);
		expandableRegime.b(false);
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		spnUnitePousse.setEnabled(true);
		spnVoiePousse.setEnabled(true);
        
	}//showPousse
	//afficher la commande
	public static void showPrescription() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsShow);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.b(true);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableCommandeTrait.b(false);
		expandableCommandePousse.b(false);
		expandableSang.b(false);
		expandableRegime.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		imgCommande.setImageResource(R.drawable.arrowdown);
		//reset
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
        
	}//showPrescription
	//show traitement container and Posology
	public static void showPrescriptionPosologie() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsShow);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Add layout for the treatment sub-rows: every row is shown except LDate. This is the
		// reverse of showModifPrescriptionPosologie.
		Linlay_food.setLayoutParams(layoutParamsShow);
		LinearLayoutVoie.setLayoutParams(layoutParamsShow);
		linearLayoutPendant.setLayoutParams(layoutParamsShow);
		Lmedecin.setLayoutParams(layoutParamsShow);
		LDate.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableListeSang.b(false);
		expandableListeReg.b(false);
		expandableListeAerosol.b(false);
		
		expandableCommandeTrait.b(true);
		expandableCommandePousse.b(false);
		expandableSang.b(false);
		expandableRegime.b(false);
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// spnUnite is enabled each time this view is shown. The modify view leaves its enabled
		// state as it is.
		spnUnite.setEnabled(true);
        
	}//showPrescriptionPosologie
	//afficher Regime
	public static void showReg() {
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsShow);
		
		// expandableRegime is the only section given b(true) in this view.
		expandableRegime.b(true);
		expandableSang.b(false);
		expandableCommande.b(false);
		expandableListeEntree.b(false);			
		expandableListeSortie.b(false);
		expandableListeSurv.b(false);
		expandableListeTrait.b(false);
		expandableListePousse.b(false);
		expandableCommandeTrait.b(false);
		expandableCommandePousse.b(false);
		//listes
		expandableListeSang.b(false);
		expandableListeAerosol.b(false);
		expandableListeReg.b(false);
		
		imgReg.setImageResource(R.drawable.arrowdown);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		
		// btnValiderReg is made visible each time this view is shown.
		btnValiderReg.setVisibility(View.VISIBLE);
        
	}//showReg
	
	
}//PlanificationFragment
