package com.ixsalin.clinisys.fragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.google.android.material.chip.ChipGroup;
import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanificationFragment extends Fragment {

    public static GridView gvPlanification,gvPlanificationPousse,gvPlanificationTrait,gvPlanificationSang,gvPlanificationAddAerosol;
    static ImageView btnMenu;
    public static ImageView imgReg, imgSang, imgListCmdAerosol,imgCommande,imgListCmdEntree,imgListCmdSortie,imgListCmdSurv,imgListCmdTrait,imgCommandeTrait,imgCommandePousse,imgCommandeAddAerosol,imgListCmdReg,imgListSang,imgListPousse;
    public static ExpandableLayout expandableRegime, expandableSang, expandableCommande,expandableListeEntree,expandableListeSortie,expandableListeSurv,expandableListeTrait,expandableCommandeTrait,expandableCommandePousse,expandableCommandeAddAerosol,expandableListeReg,expandableListeSang,expandableListePousse,expandableListeAerosol;
    static TextView txtTitle,txtTitleAction;
    static EditText txtObservation,txtObservationReg,txtObservationSang, txtPendant,txtPendantPousse,txtPosologie,txtPosologiePousse,edtQuantite,edtQuantiteEntre,edtTest,edtPoche,txtObservationTrait,txtObservationPousse;
    static EditText edtDateDebutTraitement,edtVolume,edtVolumePousse,edtVitesse,edtVitessePousse;
    public static EditText spnHeureDebutSang,spnHeureDebutPousse;
    public static EditText spnHeureDebutTrait,spnHeureDebutAddAerosol;

    static Spinner spnType, spnQualite, spnGroupe;
    public static Spinner spnHeureDebut, spnUnitePousse;
    public static Spinner spnVoie, spnVoiePousse;
    public static SearchableSpinner spnMedecinTrait;
    static AutoCompleteTextView  spnDesignationTrait,spnDesignationPousse;
    static Button btnValider,btnAnnuler;
    static Button btnArreter;
    static Button btnValiderTrait,btnAnnulerTrait,btnValiderPousse,btnAnnulerPousse;
    static Button btnValiderSang,btnAnnulerSang,btnValiderAddAerosol,btnAnnulerAddAerosol;
    public static LinearLayout Lmedecin ,LmedecinPousse,LinearLayoutVoiePousse,LinearLayoutVoie,Linlay_food,Linlay_foodPousse,LDate,LDatePousse;
    static LinearLayout linPSE,linPSEPousse;
    static Button btnValiderReg,btnAnnulerReg;
    public static LinearLayout linearLayoutPendantPousse,linearLayoutPendant;
    public static LinearLayout container1,container2,container3, container4, container5, container6,container7,container8,containerReg,containerTrait,containerPousse,containerSang,containerAerosol,containerAddAerosol;
    static ChipGroup chipsRepas;
    public static TextView txtHeureDebut, txtHeureDebutSang;
    static SearchableSpinner spnAddAerosol, spnDesignation,spnRegime,spnRepas;
    public static AutoCompleteTextView  spnDose, spnDosePousse, spnUnite;
    public static SearchableSpinner spnMedecinPousse,spnMedecinSang;

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Fonction qui fixe la hauteur de la liste selon le nombre d'éléments
     */
    public void setListViewHeight( ListView list, int nbre) {
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.height = 70*nbre;
        list.setLayoutParams(layoutParams);
        list.requestLayout();
    }

    /**
     * Fonction qui permet de prendre la valeur de : qualité (Spinner), type (Spinner)
     * et de les mettre dans la zone réservée à la transfusion sanguine
     */
    public void setTextObservationSang(){
        String p1 = spnType.getSelectedItem().toString().split(" ")[0];
        String str2 = spnQualite.getSelectedItem().toString();

        String st= "Transfus.Sang "+str2.substring(0,1)+" "+edtQuantite.getText().toString()+" "+p1.substring(0,2)+" "+ spnGroupe.getSelectedItem().toString() +" "+edtTest.getText().toString()+" "+edtPoche.getText().toString();
        txtObservationSang.setText(st);
        Log.d("logaaa",""+txtObservationSang.getText().toString());
    }

    public void setupView(){
        chipsRepas = view.findViewById(R.id.chipsRepas);
        mainLayout = view.findViewById(R.id.mainLayout);
        scrollView = view.findViewById(R.id.scrollview);
        container1 = view.findViewById(R.id.container1);
        container2 = view.findViewById(R.id.container2);
        container3 = view.findViewById(R.id.container3);
        container4 = view.findViewById(R.id.container4);
        container5 = view.findViewById(R.id.container5);
        container8 = view.findViewById(R.id.container8);
        container6 = view.findViewById(R.id.container6);
        container7 = view.findViewById(R.id.container7);
        containerAerosol= view.findViewById(R.id.containerAerosol);
        containerAddAerosol= view.findViewById(R.id.containerAddAerosol);
        containerTrait= view.findViewById(R.id.containerTrait);
        containerPousse= view.findViewById(R.id.containerPousse);
        containerSang= view.findViewById(R.id.containerSang);
        containerReg= view.findViewById(R.id.containerReg);
        Linlay_food = view.findViewById(R.id.Linlay_food);
        Linlay_foodPousse = view.findViewById(R.id.Linlay_foodPousse);
        LinearLayoutVoie = view.findViewById(R.id.LinearLayoutVoie);
        LinearLayoutVoiePousse = view.findViewById(R.id.LinearLayoutVoiePousse);
        linearLayoutPendant = view.findViewById(R.id.linearLayoutPendant);
        linearLayoutPendantPousse = view.findViewById(R.id.linearLayoutPendantPousse);
        Lmedecin = view.findViewById(R.id.Lmedecin);
        LmedecinPousse= view.findViewById(R.id.LmedecinPousse);
        LDate= view.findViewById(R.id.LDate);
        LDatePousse= view.findViewById(R.id.LDatePousse);
        btnDate= view.findViewById(R.id.btnDate);
        btnDateDebutTraitement= view.findViewById(R.id.btnDateDebutTraitement);
        btnDatePousse= view.findViewById(R.id.btnDatePousse);
        //Panel Commande
        expandableCommande = view.findViewById(R.id.expandableCommande);
        expandableListeEntree = view.findViewById(R.id.expandableListeEntree);
        expandableListeSortie = view.findViewById(R.id.expandableListeSortie);
        expandableListeSurv = view.findViewById(R.id.expandableListeSurv);
        expandableListeAerosol = view.findViewById(R.id.expandableListeAerosol);
        expandableListeTrait = view.findViewById(R.id.expandableListeTrait);
        expandableListePousse = view.findViewById(R.id.expandableListePousse);
        expandableListeSang = view.findViewById(R.id.expandableListeSang);
        expandableListeReg = view.findViewById(R.id.expandableListeReg);
        //Panel Commande
        expandableCommandeTrait= view.findViewById(R.id.expandableCommandeTrait);
        expandableCommandePousse= view.findViewById(R.id.expandableCommandePousse);
        expandableCommandeAddAerosol= view.findViewById(R.id.expandableCommandeAddAerosol);
        //Panel
        expandableSang = view.findViewById(R.id.expandableSang);
        expandableRegime = view.findViewById(R.id.expandableRegime);
        imgReg = view.findViewById(R.id.imgReg);
        imgSang = view.findViewById(R.id.imgSang);
        imgCommande = view.findViewById(R.id.imgCommande);
        imgCommandeTrait = view.findViewById(R.id.imgCommandeTrait);
        imgCommandePousse = view.findViewById(R.id.imgCommandePousse);
        imgCommandeAddAerosol = view.findViewById(R.id.imgCommandeAddAerosol);
        imgListCmdEntree= view.findViewById(R.id.imgListCmdEntree);
        imgListCmdSortie= view.findViewById(R.id.imgListCmdSortie);
        imgListCmdSurv= view.findViewById(R.id.imgListCmdSurv);
        imgListCmdAerosol= view.findViewById(R.id.imgListCmdAerosol);
        imgListCmdTrait= view.findViewById(R.id.imgListCmdTrait);
        imgListPousse= view.findViewById(R.id.imgListPousse);
        imgListCmdReg= view.findViewById(R.id.imgListCmdReg);
        imgListSang= view.findViewById(R.id.imgListSang);
        // Plus Commande
        addEntree= view.findViewById(R.id.addEntree);
        addSortie= view.findViewById(R.id.addSortie);
        addSurv= view.findViewById(R.id.addSurv);
        addTrait= view.findViewById(R.id.addTrait);
        addPousse= view.findViewById(R.id.addPousse);
        addSang= view.findViewById(R.id.addSang);
        addReg= view.findViewById(R.id.addReg);
        addAerosol= view.findViewById(R.id.addAerosol);


        spnRegime = view.findViewById(R.id.spnRegime);
        spnRepas = view.findViewById(R.id.spnRepas);

        spnAddAerosol = view.findViewById(R.id.spnAddAerosol);
        spnDesignation = view.findViewById(R.id.spnDesignation);
        spnHeureDebut = view.findViewById(R.id.spnHeureDebut);
        spnType = view.findViewById(R.id.spnType);
        spnQualite = view.findViewById(R.id.spnQualite);
        spnGroupe = view.findViewById(R.id.spnGroupe);

        gvPlanification =  view.findViewById(R.id.gvPlanification);
        gvPlanificationSang =  view.findViewById(R.id.gvPlanificationSang);

        txtHeureDebut = view.findViewById(R.id.txtHeureDebut);
        txtHeureDebutSang = view.findViewById(R.id.txtHeureDebutSang);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitreVlistEntree = view.findViewById(R.id.txtTitreVlistEntree);
        txtTitreVlistSortie = view.findViewById(R.id.txtTitreVlistSortie);
        txtTitreVlistSurv = view.findViewById(R.id.txtTitreVlistSurv);
        txtTitreVlistAerosol = view.findViewById(R.id.txtTitreVlistAerosol);
        txtTitreVlistTrait = view.findViewById(R.id.txtTitreVlistTrait);
        txtTitreVlistPousse = view.findViewById(R.id.txtTitreVlistPousse);
        txtTitreVlistSang = view.findViewById(R.id.txtTitreVlistSang);
        txtTitreVlistReg = view.findViewById(R.id.txtTitreVlistReg);
        txtTitleAction = view.findViewById(R.id.txtTitleAction);
        txtObservation = view.findViewById(R.id.txtObservation);
        txtObservationReg = view.findViewById(R.id.txtObservationReg);
        txtObservationSang = view.findViewById(R.id.txtObservationSang);

        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);

        edtQuantite = view.findViewById(R.id.edtQuantite);
        edtQuantiteEntre = view.findViewById(R.id.edtQuantiteEntre);
        edtPoche = view.findViewById(R.id.edtPoche);
        edtTest = view.findViewById(R.id.edtTest);
        btnValiderSang = view.findViewById(R.id.btnValiderSang);
        btnValiderAddAerosol = view.findViewById(R.id.btnValiderAddAerosol);
        btnAnnulerSang = view.findViewById(R.id.btnAnnulerSang);
        btnAnnulerAddAerosol = view.findViewById(R.id.btnAnnulerAddAerosol);
        btnValiderReg = view.findViewById(R.id.btnValiderReg);
        btnAnnulerReg = view.findViewById(R.id.btnAnnulerReg);
        btnValider=view.findViewById(R.id.btnValider);
        btnAnnuler= view.findViewById(R.id.btnAnnuler);
        btnArreter= view.findViewById(R.id.btnArreter);
        lvSang = view.findViewById(R.id.lvSang);
        lvReg = view.findViewById(R.id.lvReg);
        listTraitement = view.findViewById(R.id.listTraitement);
        lvPrescSortie = view.findViewById(R.id.lvPrescSortie);
        lvPrescSurv = view.findViewById(R.id.lvPrescSurv);
        lvAerosol = view.findViewById(R.id.lvAerosol);
        lvPrescTrait = view.findViewById(R.id.lvPrescTrait);
        lvPrescPousse = view.findViewById(R.id.lvPrescPousse);

        gvPlanificationTrait = view.findViewById(R.id.gvPlanificationTrait);
        gvPlanificationPousse = view.findViewById(R.id.gvPlanificationPousse);
        gvPlanificationAddAerosol = view.findViewById(R.id.gvPlanificationAddAerosol);

        btnValiderTrait = view.findViewById(R.id.btnValiderTrait);
        btnValiderPousse = view.findViewById(R.id.btnValiderPousse);
        btnAnnulerTrait = view.findViewById(R.id.btnAnnulerTrait);
        btnAnnulerPousse = view.findViewById(R.id.btnAnnulerPousse);

        spnDesignationTrait = view.findViewById(R.id.spnDesignationTrait);
        spnDesignationPousse= view.findViewById(R.id.spnDesignationPousse);

        txtTitleActionRegime = view.findViewById(R.id.txtTitleActionRegime);
        txtTitleActionSang = view.findViewById(R.id.txtTitleActionSang);
        txtTitleActionAddAerosol = view.findViewById(R.id.txtTitleActionAddAerosol);
        txtTitleActionTrait = view.findViewById(R.id.txtTitleActionTrait);
        txtTitleActionPousse = view.findViewById(R.id.txtTitleActionPousse);

        txtObservationTrait = view.findViewById(R.id.txtObservationTrait);
        txtObservationPousse = view.findViewById(R.id.txtObservationPousse);
        txtPosologie = view.findViewById(R.id.edtposologie);
        txtPosologiePousse=view.findViewById(R.id.edtposologiePousse);
        txtPendant = view.findViewById(R.id.edtpendant);
        txtPendantPousse = view.findViewById(R.id.edtpendantPousse);

        spnHeureDebutTrait = view.findViewById(R.id.spnHeureDebutTrait);
        spnHeureDebutPousse = view.findViewById(R.id.spnHeureDebutPousse);
        spnHeureDebutSang = view.findViewById(R.id.spnHeureDebutSang);
        spnHeureDebutAddAerosol = view.findViewById(R.id.spnHeureDebutAddAerosol);

        spnDose = view.findViewById(R.id.spnDose);
        spnDosePousse = view.findViewById(R.id.spnDosePousse);
        txt_a_prendre = view.findViewById(R.id.txt_a_prendre);
        txt_a_prendrePousse = view.findViewById(R.id.txt_a_prendrePousse);

        spnMedecinTrait = view.findViewById(R.id.spnMedecinTrait);
        spnMedecinPousse = view.findViewById(R.id.spnMedecinPousse);
        spnMedecinSang = view.findViewById(R.id.spnMedecinSang);

        spnUnite = view.findViewById(R.id.spnUnite);
        spnUnitePousse= view.findViewById(R.id.spnUnitePousse);

        spnVoie=view.findViewById(R.id.spnVoie);
        spnVoiePousse=view.findViewById(R.id.spnVoiePousse);

        txt_DateFin = view.findViewById(R.id.edtseptime);
        edtDateDebutTraitement = view.findViewById(R.id.edtDateDebutTraitement);
        txt_DateFinPousse = view.findViewById(R.id.edtseptimePousse);

        edtVolume = view.findViewById(R.id.edtVolume);
        edtVitesse = view.findViewById(R.id.edtVitesse);
        edtVolumePousse = view.findViewById(R.id.edtVolumePousse);
        edtVitessePousse = view.findViewById(R.id.edtVitessePousse);


        linPSE = view.findViewById(R.id.linPSE);
        linPSEPousse= view.findViewById(R.id.linPSEPousse);



    }

    /**
     * Fonction qui permet d'envoyer les données récupérées dans l'application à la prochaine activité
     */
    public void startActivityForResult(int posErase, VListTraitement list,int position,ArrayList<VListTraitement> listVList){
        position_delete=posErase;
        traitement=list;
        this.list=listVList;
        user = userDAO.getUserByCodeCli(DossierActivity.codCli);
        authentification= DossierSoinWSService.GetAuthentification(user.getUserName(),user.getPassWord());

        if (authentification.getUserName() != null) {
            Intent intent;
            if (authentification.getCodePin().replace("anyType{}","").equalsIgnoreCase(""))
                intent = new Intent(getActivity(), AjoutPinActivity.class);
            else {
                intent = new Intent(getActivity(), ValidationPinActivity.class);
                intent.putExtra("codePin", authentification.getCodePin());
            }
            intent.putExtra("userName", user.getUserName());
            intent.putExtra("codCli",DossierActivity.codCli);
            intent.putExtra("list",listVList);


            startActivityForResult(intent, position);
        }
        else {
            userDAO.deleteUserByCodeCli(DossierActivity.codCli);
            Toast.makeText(getActivity(), "Merci de vérifier votre connexion2 !", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }
}
